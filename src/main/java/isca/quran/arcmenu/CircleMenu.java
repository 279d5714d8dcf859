/*
 * Builds a round menu inside a FrameLayout: a centered background image, a centered hub button,
 * and eight item views. Each item starts at the center and is then shifted by radius times the
 * cosine and sine of its angle. Screen width and height are read once in the constructor and drive
 * every size. Each click calls Help_Collection.SetButtListener with an index: the hub passes 0 and
 * each item passes its array position, so the hub and the first item report the same index.
 */
package isca.quran.arcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import isca.quran.help.Help_Collection;
import isca.quran.seraj.R;

public class CircleMenu extends FrameLayout {

    private ImageView iv1, iv2;

    private FrameLayout.LayoutParams FLLP;
    private Help_Collection HC;

    /**
     * Parallel to angle: the entry at index i is drawn at angle[i]. Both arrays must keep the same
     * length, because the loop runs over this one's length.
     */
    private static final int ITEM_DRAWABLES[] = {R.drawable.bt1, R.drawable.bt2
            , R.drawable.bt4, R.drawable.bt12, R.drawable.bt6, R.drawable.bt8
            , R.drawable.bt9, R.drawable.bt5
    };
    /**
     * Degrees, converted to radians before use. Screen y grows downward, so -90 gives sin = -1 and
     * puts the first item straight above the center, while -0 puts one to the right.
     */
    private float angle[] = {-90, -135, -180, -225, -270, -315
            , -0, -45};

    int height, width;

    public CircleMenu(Context context) {
        this(context, null);
    }

    public CircleMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleMenu(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        height = context.getResources().getDisplayMetrics().heightPixels;
        width = context.getResources().getDisplayMetrics().widthPixels;
        HC = new Help_Collection(context);
        iv1 = new ImageView(context, attrs, defStyleAttr);
        iv2 = new ImageView(context, attrs, defStyleAttr);
        iv1.setBackgroundResource(R.drawable.circle);
        iv2.setBackgroundResource(R.drawable.im2);
        iv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HC.SetButtListener(0);
            }
        });
        // Background height is a fixed fraction of the screen width; for example, width 1080 gives
        // 1080 * 0.9444 = 1020 px.
        LayoutParams lp1 = new LayoutParams(width, (int) (width * 0.9444444444444444));
        lp1.gravity = Gravity.CENTER;
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;

        addView(iv1, lp1);
        addView(iv2, lp2);
        iv1.setClickable(true);
        iv1.setFocusable(true);
        iv2.setClickable(true);
        iv2.setFocusable(true);
        // place each item on a circle around the center
        for (int i = 0; i < ITEM_DRAWABLES.length; i++) {
            // Copy of the loop index for the click listener, which reports it as the item number.
            int j = i;
            TextView iv = new TextView(context, attrs, defStyleAttr);
            iv.setGravity(Gravity.CENTER);
            iv.setBackgroundResource(ITEM_DRAWABLES[i]);
            // The first item is 5 px larger; with width 1080, items are 1080 / 7 = 154 px and the
            // first is 159 px.
            if (i == 0) {
                FLLP = new FrameLayout.LayoutParams(DynamicChildSize(context) + 5, DynamicChildSize(context) + 5);
            } else {
                FLLP = new FrameLayout.LayoutParams(DynamicChildSize(context), DynamicChildSize(context));
            }
            FLLP.gravity = Gravity.CENTER;
            iv.setLayoutParams(FLLP);
            float[] pos = Position_XY(context, (float) (angle[i] * Math.PI / 180));
            ViewHelper.setTranslationX(iv, pos[0]);
            ViewHelper.setTranslationY(iv, pos[1]);
            addView(iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HC.SetButtListener(j);
                }
            });
        }
    }

    /**
     * Radius comes from screen height; for example, 1920 / 4.7 ≈ 408.5 px from the center.
     */
    private float DynamicRedius(Context context) {
        return (float) (height / 4.7);
    }

    private int DynamicChildSize(Context context) {
        return width / 7;
    }

    /**
     * Returns offsets from the center, which is where every child starts because each has center
     * gravity; angle is in radians.
     */
    private float[] Position_XY(Context context, float angle) {
        float pos[] = {1, 1};
        pos[0] = this.DynamicRedius(context) * (float) Math.cos(angle);
        pos[1] = this.DynamicRedius(context) * (float) Math.sin(angle);
        return pos;
    }

}
