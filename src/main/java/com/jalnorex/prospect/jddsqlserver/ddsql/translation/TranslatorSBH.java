/*
 * Translator subtype that adds nothing and passes every constructor argument unchanged to
 * Translator.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.exception.ProspectException;

public class TranslatorSBH extends Translator
{
    public TranslatorSBH(TranslatorHelper helper, WmExpDictionary dictionary, WmEntity focal,
            boolean timeFirst, int taskId, boolean useRehoming) throws ProspectException, WmDictionaryException {
        super(helper,dictionary, focal, timeFirst, taskId, useRehoming);
    }
}
