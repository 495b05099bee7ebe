package com.tellalix.cardeasemobile;

/**
 * Static class that exposes validation methods for reader model names.
 * 
 */
class ReaderModels {

    /**
     * Indicates if the specified model name is valid.
     * 
     * @param model
     *            - the model name.
     * @return <code>true</code> if the specified model name belongs to the list of known models,
     *         <code>false</code> otherwise.
     */
    static boolean isKnownModel(String model) {
        // A model is known when it exactly matches one of the DPP or SPP names.
        return isDppModel(model) || isSppModel(model);
    }

    /**
     * Indicates if the specified model name indicates it is a DPP model.
     * 
     * @param model
     *            - the model name.
     * @return <code>true</code> if the specified model correspond to a DPP device, <code>false</code>
     *         otherwise.
     */
    static boolean isDppModel(String model) {

        // Null and empty names are never valid models.
        if ((model == null) || (model.length() == 0)) {
            return false;
        }

        // Check for DPP models
        return model.equals("DPP-250") || model.equals("DPP-250C");
    }

    /**
     * Indicates if the specified model name is a SPP model.
     * 
     * @param model
     *            - the model name.
     * @return <code>true</code> if the specified model corresponds to SPP device, <code>false</code>
     *         otherwise.
     */
    static boolean isSppModel(String model) {

        // The comparison is exact and case-sensitive, so each variant such as "SPP-R200II" has to
        // be listed separately.
        if ((model == null) || (model.length() == 0)) {
            return false;
        }

        // Check for SPP models
        return model.equals("SPP-R200") || model.equals("SPP-R200II");
    }
}
