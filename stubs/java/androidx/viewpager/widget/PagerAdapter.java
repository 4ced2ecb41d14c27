// Stand-in for androidx's PagerAdapter (androidx.viewpager.widget.PagerAdapter; an AAR only): the support-v4 r7
// PagerAdapter under the androidx name.
package androidx.viewpager.widget;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
