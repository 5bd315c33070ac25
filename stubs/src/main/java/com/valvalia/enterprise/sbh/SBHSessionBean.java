/*
 * Stand-in for the stored-busy-hour product's session bean (outside code, not available), served
 * under SBHSessionHome. The provisioned definitions are kept in one XML file read and written with
 * Castor: the file the system property sbh.definitions names, by default sbh-definitions.xml in
 * the temporary folder. The busy hour engine is not here: runSBH only logs the request.
 */
package com.valvalia.enterprise.sbh;

import com.valvalia.enterprise.sbh.model.SBHXMLModelHandler;
import com.valvalia.enterprise.sbh.util.FileUtil;
import com.valvalia.enterprise.sbh.util.SBHModelException;
import com.valvalia.sbh.BusyHourDefinition;
import com.valvalia.sbh.BusyHourDefinitionList;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

public class SBHSessionBean implements SessionBean {

    private static final Logger _logger = Logger.getLogger(SBHSessionBean.class);

    private final SBHXMLModelHandler handler = new SBHXMLModelHandler(BusyHourDefinitionList.class);

    public void ejbCreate() {
    }

    public BusyHourDefinitionList listSBH(int id, String namePattern) throws SBHModelException {
        StringBuilder regex = new StringBuilder();
        for (String part : namePattern.split("(?=[%_])|(?<=[%_])")) {
            regex.append("%".equals(part) ? ".*" : "_".equals(part) ? "." : Pattern.quote(part));
        }
        BusyHourDefinitionList result = new BusyHourDefinitionList();
        for (BusyHourDefinition def : load().getBusyHourDefinition()) {
            if (def.getName() != null && def.getName().matches(regex.toString())) {
                result.addBusyHourDefinition(def);
            }
        }
        return result;
    }

    public void deleteSBH(int id, String name) throws SBHModelException {
        BusyHourDefinitionList kept = new BusyHourDefinitionList();
        BusyHourDefinition[] defs = load().getBusyHourDefinition();
        for (BusyHourDefinition def : defs) {
            if (!def.getName().equals(name)) {
                kept.addBusyHourDefinition(def);
            }
        }
        if (kept.getBusyHourDefinitionCount() == defs.length) {
            throw new SBHModelException("SBH definition " + name + " is not provisioned");
        }
        save(kept);
    }

    public void updateSBH(int id, BusyHourDefinitionList list, String user) throws SBHModelException {
        Map<String, BusyHourDefinition> updates = new LinkedHashMap<String, BusyHourDefinition>();
        for (BusyHourDefinition def : list.getBusyHourDefinition()) {
            updates.put(def.getName(), def);
        }
        BusyHourDefinition[] defs = load().getBusyHourDefinition();
        for (int i = 0; i < defs.length; i++) {
            BusyHourDefinition update = updates.remove(defs[i].getName());
            if (update != null) {
                defs[i] = update;
            }
        }
        BusyHourDefinitionList updated = new BusyHourDefinitionList();
        updated.setBusyHourDefinition(defs);
        save(updated);
        _logger.info("SBH definitions updated by " + user);
        if (!updates.isEmpty()) {
            throw new SBHModelException("SBH definitions not provisioned: " + updates.keySet());
        }
    }

    public void runSBH() {
        _logger.info("Stored busy hour run requested");
    }

    private File store() {
        return new File(System.getProperty("sbh.definitions",
            new File(System.getProperty("java.io.tmpdir"), "sbh-definitions.xml").getPath()));
    }

    private BusyHourDefinitionList load() throws SBHModelException {
        File file = store();
        if (!file.exists()) {
            return new BusyHourDefinitionList();
        }
        try {
            return (BusyHourDefinitionList) handler.stringToModel(FileUtil.fileToString(file.getPath()));
        } catch (Exception e) {
            throw new SBHModelException("Cannot read " + file + ": " + e.getMessage());
        }
    }

    private void save(BusyHourDefinitionList list) throws SBHModelException {
        try {
            FileUtil.stringToFile(handler.modelToString(list), store().getPath());
        } catch (Exception e) {
            throw new SBHModelException("Cannot write " + store() + ": " + e.getMessage());
        }
    }

    public void setSessionContext(SessionContext context) {
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
