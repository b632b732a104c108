package com.bradero.wizards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.View;
import android.content.SharedPreferences;

import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.ui.MultipleChoiceFragment;

import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.main.StyleResources;
import com.bradero.main.ViewIds;
import com.bradero.ui.activity.MindMeActivity;
import com.bradero.ui.widgets.StepPagerStrip;
import com.bradero.ui.widgets.ValueListener;
import com.bradero.utils.AndroidUtils;

import java.util.List;

/**
 * Base wizard activity for adding actions and conditions.
 */
public abstract class AbstractAddWizard extends MindMeActivity implements
	ModelCallbacks, co.dalbeto.libwizardpager.wizard.ui.PageFragmentCallbacks,
	co.dalbeto.libwizardpager.wizard.ui.ReviewFragmentCallbacks {

	protected WizardPagerAdapter pagerAdapter;
	private Button nextButton;
	private Button prevButton;

	protected AbstractWizardModel wizardModel = createModel();

	protected List<Page> pageList;

	protected StepPagerStrip pageStrip;

	protected ViewPager pager;

	/**
	 * Text shared using the {@link android.content.Intent#ACTION_SEND}
	 */
	protected String sharedText;

	/**
	 * Set when jumping to a page for review, so the next page selection skips
	 * its navigation update.
	 */
	boolean skipNextPageSelect;

	/**
	 * If true, the next button leads to the last (review) page.
	 */
	protected boolean reviewMode;

	protected String defaultTitle;

	// Toast
	private IntentFilter intentFilter;


	/**
	 * Shows the toast messages received as broadcasts.
	 */
	private BroadcastReceiver toastReceiver = new BroadcastReceiver() {
		// A broadcast with the "toast_message" action and a "message" extra shows an alert while
		// the wizard is resumed.
		@Override
		public void onReceive(Context context, Intent intent) {
			// Get message
			if (intent.getAction().equals("toast_message")) {
				// Getting the message (can be null or whatever)
				String message = intent.getStringExtra(
					"message"
				);
				showToast(message);
			}
		}
	};

	public void showToast(String message) {
		AlertHelper.showAlert(message, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The wizard model is where the data is stored.
		wizardModel = createModel();
		// Registers this activity as the model's listener. onDestroy removes it.
		wizardModel.a(this);

		// If should show the UI
		if (wizardModel instanceof AlarmWizardPage
			&& ((AlarmWizardPage) wizardModel).skipUi) {
			// With skipUi, no content view is set, so pager, strip and buttons stay null. Nothing
			// that touches them may run on this path.
			setTheme(android.R.style.Theme_NoDisplay);

			App.log("AbstractAddWizard - Skipping the UI",
				LogType.LOG_TYPE_I);
		} else {
			setContentView(LayoutRes.activity_new_simple_rule);

			// Check for shared text.
			if (getIntent().getAction() != null
				&& getIntent().getAction().equals(Intent.ACTION_SEND)) {

				sharedText = getIntent().getStringExtra(
					Intent.EXTRA_TEXT);
			}

			// Setup the pager.
			this.pagerAdapter = new WizardPagerAdapter(this, getSupportFragmentManager());

			this.pager = (ViewPager) findViewById(ViewIds.pager);
			this.pager.setAdapter(this.pagerAdapter);

			this.pageStrip = (StepPagerStrip) findViewById(ViewIds.strip);
			this.pageStrip.setVisibility(View.GONE);
			this.pageStrip.setOnPageSelectedListener(new ValueListener() {
				@Override
				public void onValueChanged(int position) {
					// Keeps a tap on the strip from moving past the index the next button uses for
					// the review page.
					position = Math.min(
						pagerAdapter.getCount() - 1,
						position
					);
					if (pager.getCurrentItem() != position) {
						pager.setCurrentItem(position);
					}
				}
			});

			this.pageStrip.setVisibility(View.INVISIBLE);

			this.nextButton = (Button) findViewById(ViewIds.next_button);
			this.prevButton = (Button) findViewById(ViewIds.prev_button);

			this.pager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					pageStrip.setCurrentPage(position);
					pageStrip.setVisibility(View.VISIBLE);

					Page page = (Page) wizardModel.f().get(position);
					updateTitle(page);

					// Only pages where m() holds receive the shared text. Any other page closes
					// the soft keyboard.
					if (page.m()) {
						// Trying to share value
						page.f(sharedText);
					} else {
						// Closing the keyboard
						AndroidUtils.hideKeyboard(
							AbstractAddWizard.this,
							pager.getWindowToken()
						);
					}

					// A jump from review keeps reviewMode on. Any other page change turns it off
					// and refreshes the buttons.
					if (skipNextPageSelect) { // Indicates a jump from review
						skipNextPageSelect = false;

					} else {
						reviewMode = false;
						updateNavigation();
						if (position < wizardModel.f().size()) {

							Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) pager
								.getAdapter()).instantiateItem(pager, position);
							if (fragment instanceof MultipleChoiceFragment) {
								((MultipleChoiceFragment) fragment).c();
							}
						}
					}
				}
			});

			// When the button is clicked
			this.nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (pager.getCurrentItem() == pageList.size() - 1) {

						boolean success = false;
						// onFinish gets 1 only when the model's b() check passes. The welcome flag
						// is cleared only then, and only if the first page's "_" value is true.
						if (wizardModel.b()) {
							success = true;
							if (Boolean.valueOf(
								((Page) wizardModel
									.f().get(0))
									.getData().getBoolean("_")
							)) {

								// commit writes synchronously, so the flag is stored before
								// onFinish runs.
								SharedPreferences.Editor prefs = App.getContext().getSharedPreferences("TALKER_PREFERENCES", 0).edit();
								prefs.putBoolean("WELCOME_PAGE", false);
								prefs.commit();
							}
						}

						// Proper reference to the onFinish() abstract-method
						onFinish(success ? 1 : 0);
					} else {
						if (reviewMode) { // The last page is the review page.
							pager.setCurrentItem(pagerAdapter.getCount() - 1);
						} else {
							// When the current page's a_() holds, the pager skips one page.
							// Example: from index 1 it lands on 3.
							int skipCount = getSkipCount(pager
								.getCurrentItem());
							pager.setCurrentItem(skipCount
								+ pager.getCurrentItem() + 1);
						}
					}
				}

				/**
				 * Returns the number of steps that the pager
				 * must skip, as asked by the current page.
				 * @return Count to skip on {@link ViewPager#getCurrentItem() }
				 */
				private int getSkipCount(int currentIndex) {
					boolean isPageSkipped = ((Page) wizardModel.f().get(currentIndex)).a_();
					return isPageSkipped ? 1 : 0;
				}
			});

			this.prevButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (pager.getCurrentItem() == 0) {
						// Closing the wizard
						finish();
					} else {
						int skipCount = getSkipCount(pager.getCurrentItem());
						pager.setCurrentItem(pager.getCurrentItem() - skipCount - 1);
					}
				}

				/**
				 * Returns the number of steps that the pager must skip when going back.
				 * @return Count to skip on {@link ViewPager#getCurrentItem() }
				 */
				private int getSkipCount(int currentIndex) {
					// Getting from the first page if it should be skipped
					Boolean skip = ((Page) wizardModel.f().get(0)).getData().
						getBoolean("skip");
					skip = skip == null ? false : skip;
					int position = currentIndex; // Current position
					// The back skip mirrors the forward one only for index 2. With the first
					// page's "skip" flag set, back goes from 2 to 0.
					if (position == 2 && skip) {
						return 1;
					}
					return 0;
				}});

			// Loads the page list and the button state before a saved model is restored.
			b_();

			if (savedInstanceState != null) {
				wizardModel.a(savedInstanceState.getBundle("model"));
			}

			// Updating the title
			updateTitle((Page) wizardModel.f().get(0));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void updateTitle(Page page) {
		if (TextUtils.isEmpty(page.g())) {
			setTitle(defaultTitle);
		} else {
			setTitle(page.g());
		}
	}

	@Override
	protected void onResume() {
		// Registered on every resume and removed on every pause, so each unregister matches a
		// register.
		registerToastReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(toastReceiver);
		super.onPause();
	}

	private void registerToastReceiver() {
		intentFilter = new IntentFilter("toast_message");
		registerReceiver(toastReceiver, intentFilter);
	}


	/**
	 * The pages may change with the user's options. Just refresh.
	 */
	@Override
	public void b_() {
		// pageList is refreshed first, because updateReviewPosition and updateNavigation both read
		// it.
		this.pageList = this.wizardModel.f();
		updateReviewPosition();
		this.pageStrip.setPageCount(this.pageList.size());
		this.pagerAdapter.notifyDataSetChanged();
		updateNavigation();
	}

	final void updateNavigation() {
		int position = this.pager.getCurrentItem();
		Page page = this.pageList.get(position);
		// On the last page, next becomes the finish button. It stays disabled while that page's
		// i() holds and c() does not, the same test used by updateReviewPosition.
		if (position == this.pageList.size() - 1) {

			this.nextButton.setText(this.wizardModel.c());
			this.nextButton.setBackgroundResource(
				DrawableIds.finish_background
			);

			this.nextButton.setTextAppearance(this,
				StyleResources.TextAppearanceFinish);
			this.nextButton.setEnabled(true);
			if (page.i() && !page.c()) {
				TypedValue v = new TypedValue();
				getTheme().resolveAttribute(android.R.attr.textAppearanceMedium,
					v, true);
				this.nextButton.setTextAppearance(this, v.resourceId);
				this.nextButton.setBackgroundResource(DrawableIds.selectable_item_background);
				this.nextButton.setEnabled(false);
			}

		} else {
			this.nextButton.setText(this.reviewMode ?
				StringResources.review : StringResources.next);
			this.nextButton.setBackgroundResource(DrawableIds.selectable_item_background);
			TypedValue v = new TypedValue();
			getTheme().resolveAttribute(android.R.attr.textAppearanceMedium, v,
				true);

			this.nextButton.setTextAppearance(this, v.resourceId);
			// Next is disabled on the page stored as the adapter's current position, so the user
			// cannot step past it.
			this.nextButton.setEnabled(position != this.pagerAdapter.getCurrentPosition());
		}

		if (position <= 0) {
			this.prevButton.setText(App.getContext().getString(StringResources.cancel_button));
		} else {

			this.prevButton.setText(App.getContext().getString(StringResources.prev));
		}
	}

	/**
	 * Removes the listener on the Wizard Model.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		wizardModel.b(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBundle("model", this.wizardModel.e());
	}

	@Override
	public AbstractWizardModel b() {
		return wizardModel;
	}

	/**
	 * Goes to the page with the given key and switches to review mode.
	 */
	@Override
	public void b(String selectedName) {
		// The search runs from the end, so if several pages share the key, the last one is chosen.
		for (int i = this.pageList.size() - 1; i >= 0; i--) {
			if (!this.pageList.get(i).getKey().equals(selectedName)) {
				continue;
			}
			// The flag is set before setCurrentItem so the page-change listener keeps reviewMode
			// on.
			this.skipNextPageSelect = true;
			this.reviewMode = true;
			this.pager.setCurrentItem(i);
			updateNavigation();
			break;
		}
	}

	@Override
	public void a(Page page) {
		// The buttons are refreshed here only when the page's i() holds and the stopping position
		// moved.
		if ((page.i()) && (updateReviewPosition())) {
			this.pagerAdapter.notifyDataSetChanged();
			updateNavigation();
		}
	}

	@Override
	public Page a_(String key) {
		Page page = this.wizardModel.a(key);
		return page;
	}

	/**
	 * Updates the adapter's position of the first required page that is not
	 * completed.
	 * @return true if the position changed
	 */
	private boolean updateReviewPosition() {
		// pageList.size() means no page stops the user. The last page is never tested. Example:
		// with 4 pages and page 1 blocking, the position is 1; with none blocking it is 4.
		int position = pageList.size();

		for (int i = 0; i < pageList.size() - 1; i++) {
			Page page = pageList.get(i);
			if ((page.i()) && (!page.c())) {
				position = i;
				break;
			}
		}

		if (this.pagerAdapter.getCurrentPosition() != position) {
			this.pagerAdapter.setCurrentPosition(position);
			return true;
		}

		// The finish button's state depends on the last page, so it is refreshed even when the
		// position is unchanged.
		if (this.pager.getCurrentItem() == this.pageList.size() - 1) {
			updateNavigation();
		}
		return false;
	}

	/**
	 * "Simulates" a "next" click.
	 */
	@Override
	public void j_() {
		// Only clicks when the button is enabled, so an automatic advance obeys the same rules as
		// a tap.
		if (this.nextButton.isClickable() && this.nextButton.isEnabled()) {
			this.nextButton.performClick();
		}
	}

	/**
	 * To be overwritten by subclasses. Called when the last page is left.
	 * @param i
	 *            1 if the wizard model's check passed, 0 otherwise.
	 */
	protected abstract void onFinish(int i);

	protected abstract AbstractWizardModel createModel();


}
