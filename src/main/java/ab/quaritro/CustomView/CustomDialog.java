/*
 * Builds a no-title dialog whose title, message, icon, background and up to three buttons are
 * collected by setters and applied once in onCreate. The setters only store values. onCreate
 * inflates item_text_dialog and hides the title, body and icon views whose value was never set. It
 * picks the background from a resource, then a prebuilt gradient, then a gradient built from color
 * resources. A button gets its text and listener and is made visible only when both were given, so
 * setters must be called before the dialog is first shown.
 */
package ab.quaritro.CustomView;

import ab.quaritro.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class CustomDialog extends Dialog {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private String neutralText;
    /**
     * 0 means no icon; onCreate tests for 0 and hides the image view.
     */
    private int iconRes = 0;
    /**
     * 0 means no background resource, which lets onCreate fall back to the gradient options.
     */
    private int backgroundRes = 0;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private Context context;
    private View.OnClickListener positiveListener = null;
    private View.OnClickListener negativeListener = null;
    private View.OnClickListener neutralListener = null;
    /**
     * Holds color resource ids, not color values; onCreate resolves each one through
     * ContextCompat.getColor.
     */
    private int[] gradientColors = null;
    private GradientDrawable gradient = null;
    /**
     * Direction along which the colors from gradientColors are spread.
     */
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;

    public CustomDialog(Context context) {
        // The context is kept so the setters and onCreate can resolve string and color resources.
        super(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        this.context = context;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * Overrides Dialog.setTitle so it only resolves and stores the string; the text reaches the
     * view in onCreate.
     */
    @Override
    public void setTitle(int titleId) {
        title = context.getString(titleId);
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessage(int messageId) {
        message = context.getString(messageId);
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    /**
     * Each button has two overloads, one taking a string resource and one taking plain text; both
     * store the text together with the listener.
     */
    public void setNegativeButton(int stringResource, View.OnClickListener listener) {
        negativeText = context.getString(stringResource);
        negativeListener = listener;
    }

    public void setNeutralButton(int stringResource, View.OnClickListener listener) {
        neutralText = context.getString(stringResource);
        neutralListener = listener;
    }

    public void setNegativeButton(String buttonText, View.OnClickListener listener) {
        negativeText = buttonText;
        negativeListener = listener;
    }

    public void setPositiveButton(String buttonText, View.OnClickListener listener) {
        positiveText = buttonText;
        positiveListener = listener;
    }

    public void setPositiveButton(int stringResource, View.OnClickListener listener) {
        positiveText = context.getString(stringResource);
        positiveListener = listener;
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.item_text_dialog);

        TextView titleTV = findViewById(R.id.tv_dialog_title);
        TextView bodyTV = findViewById(R.id.tv_dialog_body);
        LinearLayout background = findViewById(R.id.ll_dialog_background);
        ImageView iconIV = findViewById(R.id.iv_dialog_image);
        positiveButton = findViewById(R.id.btn_dialog_positive);
        negativeButton = findViewById(R.id.btn_dialog_negative);
        neutralButton = findViewById(R.id.btn_dialog_neutral);

        if (title != null) {
            titleTV.setText(title);
        } else {
            titleTV.setVisibility(View.GONE);
        }
        if (message != null) {
            bodyTV.setText(message);
        } else {
            bodyTV.setVisibility(View.GONE);
        }
        // The icon resource is applied as the view's background, not as its image source.
        if (iconRes != 0) {
            iconIV.setBackgroundResource(iconRes);
        } else {
            iconIV.setVisibility(View.GONE);
        }
        // Order of choice is background resource, then prebuilt gradient, then gradientColors;
        // with none set, the layout's own background stays.
        if (backgroundRes != 0) {
            background.setBackgroundResource(backgroundRes);
        } else {
            if (gradient != null) {
                background.setBackground(gradient);
            } else {
                if (gradientColors != null) {
                    // A two-id array becomes two resolved ARGB values, and the drawable blends
                    // them along orientation.
                    int[] colors = new int[gradientColors.length];
                    for (int i = 0; i < gradientColors.length; i++) {
                        colors[i] = ContextCompat.getColor(context, gradientColors[i]);
                    }
                    background.setBackground(new GradientDrawable(orientation, colors));
                }
            }
        }
        // Text and listener are both required; if either is missing, the button keeps whatever
        // visibility the layout gives it.
        if (positiveText != null && positiveListener != null) {
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(positiveListener);
            positiveButton.setVisibility(View.VISIBLE);
        }
        if (negativeText != null && negativeListener != null) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(negativeListener);
            negativeButton.setVisibility(View.VISIBLE);
        }
        if (neutralText != null && neutralListener != null) {
            neutralButton.setText(neutralText);
            neutralButton.setOnClickListener(neutralListener);
            neutralButton.setVisibility(View.VISIBLE);
        }
    }
}
