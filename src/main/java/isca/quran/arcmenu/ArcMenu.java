package isca.quran.arcmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

/**
 * A FrameLayout that holds menu items added with addItem and spreads them evenly on a half circle
 * above its center, from the left (-180 degrees) to the right (0 degrees).
 */
public class ArcMenu extends FrameLayout {

    int height, width;

    public ArcMenu(Context context) {
        super(context);
        // Sizes come from the full display, read once here, like CircleMenu.
        height = context.getResources().getDisplayMetrics().heightPixels;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Adds the item with its click listener. Every add places all items again, so the spacing
     * always matches the item count.
     */
    public void addItem(View item, OnClickListener listener) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ChildSize(), ChildSize());
        lp.gravity = Gravity.CENTER;
        item.setClickable(true);
        item.setOnClickListener(listener);
        addView(item, lp);
        placeItems();
    }

    private void placeItems() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // A single item sits straight above the center.
            float degree = count == 1 ? -90 : -180 + 180f * i / (count - 1);
            float angle = (float) (degree * Math.PI / 180);
            ViewHelper.setTranslationX(getChildAt(i), Radius() * (float) Math.cos(angle));
            ViewHelper.setTranslationY(getChildAt(i), Radius() * (float) Math.sin(angle));
        }
    }

    private float Radius() {
        return Math.min(width, height) / 3;
    }

    private int ChildSize() {
        return width / 7;
    }

}
