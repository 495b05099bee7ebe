/*
 * Holds at most one IntegrateIDTech for the given context and listener. Starting creates it on
 * first use and reuses it after that. Stopping ends swiping, ends the reader connection and drops
 * the instance, so the next start builds a fresh one.
 */
package com.allaza.ivendpos.transaction.idtechIntegration;

import android.content.Context;

import com.allaza.ivendpos.interfacePkg.OnIdtechDataListener;

public class IDTecHandler {

    private IntegrateIDTech integrateIDTech;

    private OnIdtechDataListener listener;
    private Context context;


    public IDTecHandler(Context context, OnIdtechDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startIDTechSwipping() {
        if (integrateIDTech == null)
            integrateIDTech = new IntegrateIDTech(context);
        integrateIDTech.startSwipping(context, listener);
    }

    public void stopSwipping() {
        if (integrateIDTech != null) {
            integrateIDTech.stopSwipping();
            integrateIDTech.endConnectionWithReader();
            integrateIDTech = null;
        }

    }


}
