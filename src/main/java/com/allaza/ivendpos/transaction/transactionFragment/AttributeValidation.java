/*
 * Validates a list of attribute values in order. Each attribute's error flag is set as it is
 * checked, and the walk stops at the first failure, returning that message, or null when every
 * attribute passes. checkRegEx supplies the pattern check for any attribute that has a value.
 */
package com.allaza.ivendpos.transaction.transactionFragment;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.datamodule.AttributeList;
import com.allaza.ivendpos.utility.AndroidUtils;
import com.allaza.ivendpos.utility.StringUtils;

import java.util.List;
import java.util.regex.Pattern;

public class AttributeValidation {


    public static String checkToFindRequiredFieldStatus(List<AttributeList> attributeValueArrayList) {
        String errorMsg = null;
        // A required attribute with no value fails with the required message, and any attribute
        // that has a value is checked against its pattern. Attributes after the first failure keep
        // whatever error flag they had before.
        for (AttributeList attribute : attributeValueArrayList) {
            if (attribute.getIsRequired() == 1) {
                if (StringUtils.isNullOrEmpty(attribute.getValidValuesStr())) {
                    errorMsg = AndroidUtils.getCustomString(
                            "LineAttribute_RequiredMessageLineAttribute",
                            R.string.LineAttribute_RequiredMessageLineAttribute);
                } else {
                    errorMsg = checkRegEx( attribute);
                }
            } else {
                if (!StringUtils.isNullOrEmpty(attribute
                        .getValidValuesStr())) {
                    errorMsg = checkRegEx( attribute);
                }
            }
            boolean error = errorMsg != null;
            attribute.setHasError(error);
            if (error) {
                break;
            }
        }

        return errorMsg;
    }

    public static String checkRegEx(AttributeList thisAttribute) {
        String errorMsg = null;
        String regEx = thisAttribute.getRegExPattern();
        String text = thisAttribute.getValidValuesStr();

        // A null or empty pattern accepts any value. matches() requires the whole text to match,
        // so pattern [0-9]+ rejects "12a".
        if (!StringUtils.isNullOrEmpty(regEx)) {
            Pattern regExPattern = Pattern.compile(regEx);
            if (!regExPattern.matcher(text).matches()) {
                errorMsg = String.format(AndroidUtils.getResourceString(R.string.patternError),
                        thisAttribute.getName());
            }
        }
        return errorMsg;
    }

}
