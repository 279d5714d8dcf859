/*
 * Shows a full-screen page with a back arrow and three tabs whose pages are fragments from an
 * inner pager adapter. onCreate adds the tabs first, then sizes the adapter from the tab count,
 * then links pager and tabs both ways so a swipe moves the tab indicator and a tab tap moves the
 * pager.
 */
package isca.quran.aboutus;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import isca.quran.seraj.R;

public class AboutUsActivity extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView imageView;

    /**
     * Maps pager positions to fragments; the count comes from the caller, not from the switch, so
     * it must match the cases below.
     */
    public class AboutUsTabAdapter extends FragmentPagerAdapter {
        int totalTabs;
        public AboutUsTabAdapter(FragmentManager fm,
                                 int totalTabs) {
            super(fm);
            this.totalTabs = totalTabs;
        }
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives AboutUs2 and position 1 gives AboutUs1, so the tab order differs
            // from the class numbering; any other position beyond 2 yields null.
            switch (position) {
                case 0:
                    AboutUs2 tab2 = new AboutUs2();
                    return tab2;
                case 1:
                    AboutUs1 tab1 = new AboutUs1();
                    return tab1;
                case 2:
                    AboutUs3 tab3 = new AboutUs3();
                    return tab3;
            }

            return null;
        }

        @Override
        public int getCount() {
            return totalTabs;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // FLAG_FULLSCREEN hides the status bar while this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewPager = (ViewPager) findViewById(R.id.aboutus_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.aboutus_tablayout);
        imageView = (ImageView) findViewById(R.id.about_back_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow just delegates to the activity's back handling, so it acts like the
                // device back key.
                onBackPressed();
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText("درباره سراج"));
        tabLayout.addTab(tabLayout.newTab().setText("مرکز نمونه"));
        tabLayout.addTab(tabLayout.newTab().setText("مؤسسه نمونه"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The tabs must already exist here: getTabCount() returns 3, whereas before the addTab
        // calls it would be 0 and the pager would show no pages.
        final AboutUsTabAdapter adapter = new AboutUsTabAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Pager-to-tab sync; the listener below does tab-to-pager, and together they keep both in
        // step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
}
