/*
 * Hosts the main pages in a ViewPager whose adapter hands out one fixed array of fragment
 * instances. Four tab buttons jump to those pages by position, so the order in tabs must match the
 * order in pages.
 */
package app.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import qrcode.scanner.barcode.reader.generator.R;

/**
 * The start: four pages, Scanner, Generator menu, History and Settings, with a row of buttons
 * that switch between them. The pages are told when they are shown through setUserVisibleHint.
 */
public class MainActivity extends AppCompatActivity {
    public ViewPager pager;
    /**
     * Created with the activity and returned as-is by getItem, so code holding this array reaches
     * the same fragments the pager shows.
     */
    public final Fragment[] pages = {new ScannerFragment(), new GeneratorMenuFragment(), new HistoryFragment(), new SettingsFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.pager);
        // Every page stays created: HistoryFragment reads its lists whenever it is shown.
        pager.setOffscreenPageLimit(3);
        // This behaviour calls setUserVisibleHint whenever the page changes and resumes every
        // page, not just the current one.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        int[] tabs = {R.id.tab_scan, R.id.tab_generate, R.id.tab_history, R.id.tab_settings};
        for (int i = 0; i < tabs.length; i++) {
            // A fresh copy on each pass, because the lambda can only capture an effectively final
            // value, not i.
            int page = i;
            findViewById(tabs[i]).setOnClickListener((View view) -> pager.setCurrentItem(page));
        }
    }
}
