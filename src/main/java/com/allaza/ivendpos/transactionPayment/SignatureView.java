package com.allaza.ivendpos.transactionPayment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.allaza.ivendpos.socketScanner.IvendPOSApp;
import com.allaza.ivendpos.utility.Mylog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The card holder signs on this view with a finger. save writes what the container shows as
 * <external files dir>/SignatureImage/<transaction id>.png, the file TransactionCallAsyncTask
 * uploads with the transaction; clear wipes the signature.
 */
public class SignatureView extends View {
    private static final String TAG = "SignatureView";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final LinearLayout container;
    private final String transactionID;
    private boolean signed;

    public SignatureView(Context context, AttributeSet attrs, LinearLayout container, String transactionID) {
        super(context, attrs);
        this.container = container;
        this.transactionID = transactionID;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        container.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                signed = true;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * @return true when the card holder has signed.
     */
    public boolean isSigned() {
        return signed;
    }

    public void clear() {
        path.reset();
        signed = false;
        invalidate();
    }

    /**
     * Writes the signature shown in the view v (the container) as PNG; nothing when unsigned.
     */
    public void save(View v) {
        if (!signed || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        File dir = new File(IvendPOSApp.getAppContext().getExternalFilesDir(null), "SignatureImage");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, transactionID + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            Mylog.e(TAG, e.getLocalizedMessage());
        }
    }
}
