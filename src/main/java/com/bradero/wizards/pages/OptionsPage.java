/*
 * Defines a wizard page that shows a CustomOptionsWizardFragment keyed by this page's key and adds
 * nothing to the review list. The page is complete only when every item it holds reports isValid()
 * as true, and a_() always returns false.
 */
package com.bradero.wizards.pages;

import android.support.v4.app.Fragment;

import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.ReviewItem;

import com.bradero.ui.fragments.pages.CustomOptionsWizardFragment;
import com.bradero.wizards.steps.BaseWizardItem;

import java.util.ArrayList;

public class OptionsPage extends Page{

	protected OptionsPage() {
		super(null, null);
	}

	@Override
	public Fragment a() {
		return CustomOptionsWizardFragment.newInstance(getKey());
	}

	
	@Override
	public void b(ArrayList<ReviewItem> dest) {
		
	}

	@Override
	public boolean c() {
		// Complete only when every item's isValid() is true. A page with no items counts as complete.
		boolean result = true;
		for(String key: j().keySet()) {
			// Every entry must be a BaseWizardItem, or the cast throws a ClassCastException.
			BaseWizardItem item = (BaseWizardItem) c(key);
			if(!item.isValid()) {
				result = false;
				break;
			}
		}
			
		return result;
	}

	@Override
	public Boolean a_() {
		return false;
	}

}
