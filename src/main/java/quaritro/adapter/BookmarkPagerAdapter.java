package quaritro.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments with their titles. The fragments rely on
 * setUserVisibleHint to learn which page is shown.
 */
public class BookmarkPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;
    private Object primaryItem;
    private Fragment primaryWithoutView;

    public BookmarkPagerAdapter(FragmentManager manager, List<Fragment> fragments, List<String> titles) {
        super(manager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != primaryItem) {
            primaryItem = object;
            primaryWithoutView = ((Fragment) object).getView() == null ? (Fragment) object : null;
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * A page made visible before its view existed is told again once the view is there, as the
     * pages act on the hint only after they have built their view.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (primaryWithoutView != null && primaryWithoutView.getView() != null) {
            Fragment shown = primaryWithoutView;
            primaryWithoutView = null;
            shown.setUserVisibleHint(true);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
