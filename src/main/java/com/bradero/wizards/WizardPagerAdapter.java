package com.bradero.wizards;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import co.dalbeto.libwizardpager.wizard.ui.ReviewFragment;

public class WizardPagerAdapter extends FragmentStatePagerAdapter
{
    final AbstractAddWizard wizard;
    private Fragment primaryItem;
    
    /**
     * Index of the last page the pager may show
     */
    private int currentPosition;

    public WizardPagerAdapter( AbstractAddWizard wizard, FragmentManager fragmentManager )
    {
        super(fragmentManager);
        this.wizard = wizard;
    }

    @Override
    public Fragment getItem( int position )
    {
        // Past the last page, show the review page
        if ( position >= wizard.pageList.size() )
        {
            return new ReviewFragment();
        }

        return wizard.pageList.get(position).a();
    }

    /**
     * Keeps the primary fragment and makes the view pager
     * re-instantiate all other fragments.
     */
    @Override
    public int getItemPosition( Object object )
    {
        if ( object == primaryItem )
        {                        
            // position unchanged
            return -1;
        }
        
        // position none
        return -2;
    }

    @Override
    public void setPrimaryItem( ViewGroup container, int position, Object object )
    {
        super.setPrimaryItem(container, position, object);
        // Remembered so that a(Object) keeps this fragment while all others are rebuilt.
        primaryItem = (Fragment)object;
    }

    @Override
    public int getCount()
    {
        // Pages past the current one stay hidden. Example: currentPosition 2 with five pages gives
        // a count of 3, and with two pages a count of 2. A null pageList counts as one page.
        return (int)Math.min(currentPosition + 1L, wizard.pageList == null ? 1 : wizard.pageList.size());
    }

    /**
     * Set current position, a negative value allows all pages
     *     
     * @param position
     */
    public void setCurrentPosition(int position)
    {
        currentPosition = position < 0 ? Integer.MAX_VALUE : position;        
    }
    
    /**
     * Get current position
     * 
     * @return the current position of the wizard
     */
    public int getCurrentPosition()
    {
        return currentPosition;
    }
}
