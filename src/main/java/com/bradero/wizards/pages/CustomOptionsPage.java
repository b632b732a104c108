package com.bradero.wizards.pages;

import android.support.v4.app.Fragment;

import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.ReviewItem;

import com.bradero.ui.fragments.pages.CustomOptionsWizardFragment;
import com.bradero.wizards.steps.AutoCompleteTextWizardItem;
import com.bradero.wizards.steps.BaseWizardItem;

import java.util.ArrayList;

/**
 * A page made only of wizard items, shown by CustomOptionsWizardFragment.
 */
public class CustomOptionsPage extends Page{

	public CustomOptionsPage(ModelCallbacks parent,
			String title) {
		super(parent, title);
	}

	public CustomOptionsPage(ModelCallbacks parent,
			ProviderCallbacks f, String title) {
		super(parent, f, title);
	}

	@Override
	public Fragment a() {
		return CustomOptionsWizardFragment.newInstance(getKey());
	}

	
	/**
	 * This page adds nothing to the review summary.
	 */
	@Override
	public void b(ArrayList<ReviewItem> dest) {
		
	}

	@Override
	public boolean c() {
		// The page is complete only when every item's isValid() is true, so a page with no items is
		// complete. Each c(key) result must be a BaseWizardItem or the cast throws.
		boolean result = true;
		for(String key: j().keySet()) {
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

	@Override
	public void f(String value) {
		// Only the first AutoCompleteTextWizardItem met in key-set order receives the value.
		for(String key: n.keySet()) {
			BaseWizardItem item = (BaseWizardItem) n.get(key);
			if(item instanceof AutoCompleteTextWizardItem) {
				item.setValue(value);
				break;
			}
		}
	}

}
