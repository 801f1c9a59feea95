/*
 * Pager adapter that builds its tab fragments by class name on first request and keeps each one in
 * an array sized to classNames. Each new fragment gets a Bundle with its typeExtras entry under
 * "type_extra" and, when objectExtras is non-empty, its entry under "object_extra".
 */
package cn.lanlelin.quicklibrary.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.lanlelin.quicklibrary.util.Logger;

import java.io.Serializable;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private Fragment[]      fragments;
    private String[]        titles;
    private String[]        classNames;
    private String[]        typeExtras;
    private Object[]        objectExtras;

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // If reflection fails, the slot stays null and null is returned, so the next call for that
        // position tries again.
        Fragment frag = fragments[position];
        if (frag == null) {
            try {
                frag = (Fragment) Class.forName(classNames[position]).newInstance();

                Bundle bundle = new Bundle();
                bundle.putString("type_extra", typeExtras[position]);

                // A non-empty objectExtras is indexed like classNames, and each entry must be
                // Serializable or the cast throws.
                if (objectExtras != null && objectExtras.length > 0) {
                    bundle.putSerializable("object_extra", (Serializable) objectExtras[position]);
                }

                frag.setArguments(bundle);

            } catch (InstantiationException e) {
                Logger.logException(e);
            } catch (IllegalAccessException e) {
                Logger.logException(e);
            } catch (ClassNotFoundException e) {
                Logger.logException(e);
            }

            fragments[position] = frag;
        }

        return frag;
    }


    @Override
    public CharSequence getPageTitle(int index) {
        return titles == null ? null: titles[index];
    }

    /**
     * typeExtras must be at least as long as classNames. titles may be null, which makes every
     * page title null.
     */
    protected TabFragmentAdapter(FragmentManager fm, String[] titles, String[] classNames, String[] typeExtras,
                                 Object[] objectExtras) {
        super(fm);
        this.fragments = new Fragment[classNames.length];
        this.titles = titles;
        this.classNames = classNames;
        this.typeExtras = typeExtras;
        this.objectExtras = objectExtras;
    }
}
