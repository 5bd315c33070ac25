package com.jalnorex.prospect.enterprise.importexport.client.transformer;

import com.jalnorex.prospect.enterprise.importexport.client.transformer.util.Clean911xDocument;
import com.jalnorex.prospect.enterprise.importexport.util.DocumentUpgradeResourceFactory;
import com.jalnorex.prospect.enterprise.importexport.util.FileHandler;
import com.jalnorex.prospect.enterprise.importexport.util.XmlTransformer;
import com.jalnorex.prospect.enterprise.util.SchemaValidator;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Upgrades import/export data set documents from one version to another: walks the input file or
 * directory tree and, for each readable .xml file, strips the xsi attributes older documents
 * carry, validates it against the schema of its version, applies the transforms that lead to the
 * output version (through 9.1.1.12.03 when there is no direct one), validates the result against
 * the output schema and writes it under the same name into the output directory (the input's own
 * directory when none is given).
 */
public class DataSetTransformer {

	private final static String XML_FILE_EXTENSION = ".xml";

	private Logger logger;

	private DocumentUpgradeArguments args = null;

	/**
	 * Created once per instance and never reset, so a second processTransformations call adds to
	 * the first call's entries.
	 */
	private DocumentUpgradeProcessReport mainDocumentUpgradeProcessReport = new DocumentUpgradeProcessReport();

	public DocumentUpgradeProcessReport processTransformations(DocumentUpgradeArguments args) throws FileNotFoundException {
		this.args = args;

		File inputFile = new File(args.getInputLocation());
		if (!inputFile.exists()) {
			// A missing input is the only failure thrown to the caller; every later failure
			// becomes a report entry.
			throw new FileNotFoundException("This inputfile specified does not exsists " + inputFile.getAbsolutePath());
		}
		// The chain is resolved once before the walk, so every file in the tree goes through the
		// same transforms.
		List transforms = getTransforms(args.getInputVersion(), args.getOutputVersion());
		if (null == transforms) {
			// With no chain no file is read or written, and the report holds this single error.
			mainDocumentUpgradeProcessReport.addError("No transformation from version " + args.getInputVersion()
					+ " to version " + args.getOutputVersion());
		} else {
			processAllFilesRecursively(inputFile, transforms);
		}
		return mainDocumentUpgradeProcessReport;
	}

	/**
	 * @return the transforms leading from one version to the other, in order (empty for the same
	 *         version), or null if there are none
	 */
	private List getTransforms(String inVersion, String outVersion) {
		List transforms = new ArrayList();
		// For the same version the list is empty, yet each document is still cleaned, validated
		// twice against that one schema and rewritten.
		if (inVersion.equals(outVersion)) {
			return transforms;
		}
		// Resource keys are "in-out", for example "9.1.1.12.03-9.1.2".
		URL direct = DocumentUpgradeResourceFactory.getTransformResourceFile(inVersion + "-" + outVersion);
		if (null != direct) {
			transforms.add(direct);
			return transforms;
		}
		// Only this one intermediate version is tried, and both halves must exist or the pair
		// counts as unsupported.
		String via = DocumentUpgradeConstants.InVersion.VERSION_9_1_1_12_03;
		URL first = DocumentUpgradeResourceFactory.getTransformResourceFile(inVersion + "-" + via);
		URL second = DocumentUpgradeResourceFactory.getTransformResourceFile(via + "-" + outVersion);
		if (null == first || null == second) {
			return null;
		}
		transforms.add(first);
		transforms.add(second);
		return transforms;
	}

	private void processAllFilesRecursively(File inputFile, List transforms) {
		if (inputFile.isDirectory()) {
			File[] files = inputFile.listFiles();
			// listFiles returns null when the directory cannot be read; the error is recorded and
			// that subtree is skipped.
			if (null == files) {
				mainDocumentUpgradeProcessReport.addError("Access Denied " + inputFile.getAbsolutePath());
				return;
			}
			for (int i = 0; i < files.length; i++) {
				processAllFilesRecursively(files[i], transforms);
			}
		} else if (inputFile.isFile() && inputFile.getName().endsWith(XML_FILE_EXTENSION)) {
			if (inputFile.canRead()) {
				mainDocumentUpgradeProcessReport.aggregate(processDocument(inputFile, transforms));
			} else {
				DocumentUpgradeProcessReport report = new DocumentUpgradeProcessReport();
				report.addError("Access Denied " + inputFile.getAbsolutePath());
				mainDocumentUpgradeProcessReport.aggregate(report);
			}
		}
	}

	/**
	 * Any failure becomes an entry of the file in the report; no exception escapes.
	 */
	private DocumentUpgradeProcessReport processDocument(File file, List transforms) {
		DocumentUpgradeProcessReport report = new DocumentUpgradeProcessReport();
		String step = "read";
		try {
			// step always names the stage about to run, so a failure message says which stage
			// failed.
			String document = Clean911xDocument.parseDocument(FileHandler.readFile(file));
			step = "validate against the " + args.getInputVersion() + " schema";
			validate(args.getInputVersion(), document);
			for (int i = 0; i < transforms.size(); i++) {
				step = "transform with " + transforms.get(i);
				// Each transform takes the previous one's output, so the list order is the upgrade
				// order.
				document = XmlTransformer.getInstance().transform(document, ((URL) transforms.get(i)).toExternalForm());
			}
			step = "validate against the " + args.getOutputVersion() + " schema";
			validate(args.getOutputVersion(), document);
			step = "write";
			// Without -d the target is the input file's own path, since the name is kept.
			String directory = null != args.getDirectory() ? args.getDirectory() : file.getParent();
			FileHandler.writeFile(directory, file.getName(), document);
			// Success is recorded only after the write has returned.
			report.addTransformation(file.getPath());
		} catch (Exception e) {
			// The logger is optional; without setLogger the failure still reaches the report.
			if (null != logger) {
				logger.error("Unable to " + step + ": " + file.getPath(), e);
			}
			report.addTransformationWithError(file.getPath(), "Unable to " + step + ": " + e.getMessage());
		}
		return report;
	}

	private void validate(String version, String document) throws Exception {
		URL schema = DocumentUpgradeResourceFactory.getSchemaResourceFile(version);
		if (null == schema) {
			// A missing schema fails the file at this step instead of skipping validation.
			throw new Exception("No schema for version " + version);
		}
		new SchemaValidator().validateSchema(schema.toExternalForm(), document);
	}

	public Logger getLogger() {
		return logger;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}
}
