package com.allaza.ivendpos.transactionPayment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.allaza.ivendpos.R;
import com.allaza.ivendpos.socketScanner.IvendPOSApp;

import java.io.File;

/**
 * Signature capture shown over the payment screen (tag "SignatureFragment"; back pops it): the
 * card holder signs, Save stores the image of the transaction given as argument "TransactionID"
 * and tells the host the file path, Clear starts again.
 */
public class SignatureFragment extends Fragment {

    /**
     * The host is told where the captured signature was stored.
     */
    public interface OnSignatureCaptureListener {
        void onSignatureCaptured(String signatureStr);
    }

    private OnSignatureCaptureListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnSignatureCaptureListener) {
            listener = (OnSignatureCaptureListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String transactionID = getArguments() != null ? getArguments().getString("TransactionID") : "";
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        final LinearLayout pad = new LinearLayout(getActivity());
        final SignatureView signatureView = new SignatureView(getActivity(), null, pad, transactionID);
        pad.addView(signatureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(pad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button clear = new Button(getActivity());
        clear.setText(IvendPOSApp.isCustomTextNeeded ? IvendPOSApp.getCustomLangText("Common_Clear", getActivity(), R.string.Common_Clear) : getString(R.string.Common_Clear));
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        Button save = new Button(getActivity());
        save.setText(android.R.string.ok);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.save(pad);
                if (listener != null) {
                    File file = new File(new File(IvendPOSApp.getAppContext().getExternalFilesDir(null), "SignatureImage"), transactionID + ".png");
                    listener.onSignatureCaptured(file.exists() ? file.getAbsolutePath() : "");
                }
                getFragmentManager().popBackStack();
            }
        });
        root.addView(clear);
        root.addView(save);
        return root;
    }
}
