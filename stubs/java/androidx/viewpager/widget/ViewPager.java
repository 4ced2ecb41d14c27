// Stand-in for androidx's ViewPager (androidx.viewpager.widget.ViewPager; an AAR only): the support-v4 r7
// ViewPager under the androidx name, with several page-change listeners.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewPager extends android.support.v4.view.ViewPager {

    public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
    }

    private final List<OnPageChangeListener> listeners = new CopyOnWriteArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added listeners are fed through the single legacy listener slot, so a later
        // setOnPageChangeListener call would drop every one of them; androidx keeps set and added
        // listeners apart and calls both.
        super.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnPageChangeListener listener : listeners) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener listener : listeners) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnPageChangeListener listener : listeners) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }
}
