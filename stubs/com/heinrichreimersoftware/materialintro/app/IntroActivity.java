// Stand-in for the material-intro library's IntroActivity: the slides in a ViewPager with
// back and next/done controls that follow the NavigationPolicy; done on the last slide finishes.
package com.heinrichreimersoftware.materialintro.app;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {
    private final List<SimpleSlide> slides = new ArrayList<>();
    private NavigationPolicy navigationPolicy;
    private ViewPager pager;
    private LinearLayout controls;
    private Button back;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new PolicyViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new SlideAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateControls();
            }
        });
        back = new Button(this);
        // A text button with fixed English labels, where the library shows icon buttons.
        back.setText("Back");
        back.setOnClickListener(v -> previousSlide());
        next = new Button(this);
        next.setOnClickListener(v -> nextSlide());
        controls = new LinearLayout(this);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        controls.addView(back);
        View space = new View(this);
        controls.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        controls.addView(next);
        FrameLayout root = new FrameLayout(this);
        root.addView(pager);
        root.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    public void setButtonBackVisible(boolean visible) {
        back.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void addSlide(SimpleSlide slide) {
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
        updateControls();
    }

    public List<SimpleSlide> getSlides() {
        return slides;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void setNavigationPolicy(NavigationPolicy policy) {
        navigationPolicy = policy;
    }

    /** Next slide, or finishes on the last one, when the policy lets the current slide be left. */
    public void nextSlide() {
        int position = pager.getCurrentItem();
        if (!canGo(true, position)) return;
        if (position < slides.size() - 1) pager.setCurrentItem(position + 1);
        else finish();
    }

    private void previousSlide() {
        int position = pager.getCurrentItem();
        if (position > 0 && canGo(false, position)) pager.setCurrentItem(position - 1);
    }

    private boolean canGo(boolean forward, int position) {
        if (navigationPolicy == null) return true;
        return forward ? navigationPolicy.canGoForward(position) : navigationPolicy.canGoBackward(position);
    }

    private void updateControls() {
        int position = pager.getCurrentItem();
        next.setText(position >= slides.size() - 1 ? "Done" : "Next");
        if (position < slides.size() && slides.get(position).getBackgroundDark() != 0) {
            int dark = getColor(slides.get(position).getBackgroundDark());
            controls.setBackgroundColor(dark);
            getWindow().setStatusBarColor(dark);
        }
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = slides.get(position).createView(container.getContext());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Swipes toward a side the policy closes are not passed to the pager. */
    private class PolicyViewPager extends ViewPager {
        private float downX;

        PolicyViewPager(Context context) {
            super(context);
        }

        private boolean blocked(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || ev.getX() == downX) return false;
            return !canGo(ev.getX() < downX, getCurrentItem());
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return !blocked(ev) && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return blocked(ev) || super.onTouchEvent(ev);
        }
    }
}
