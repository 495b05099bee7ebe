/*
 * Shows a product grid as swipeable pages, one fragment per page, with the products grouped by
 * their quick-button group. The constructor first pads each group with blank placeholder products
 * until the group fills whole pages. The page size is taken from the display: full 100dp cells
 * across and down. It then sorts the list by group and copies the page size and total page count
 * into the fields that getCount and getItem read. Each page fragment receives the whole list plus
 * its first index and item count through its argument bundle.
 */
package com.allaza.ivendpos.zphone.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.DisplayMetrics;

import com.allaza.ivendpos.datamodule.CfgCustomTransactionInfoGridDetail;
import com.allaza.ivendpos.interfacePkg.OnAddProductScreenListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

public class PhPagerStateAdapter extends FragmentStatePagerAdapter
{
	/**
	 * Static, so every instance shares it, and constructing a new adapter replaces the listener
	 * for all of them.
	 */
	static OnAddProductScreenListener addPrdListener = null;
	private static final int DEFAULT_NUM_FRAGMENTS = 4;
	private int mNumItems = 0;
	private int mNumFragments = 0;
	private int mNumFragments1 = 0;
	private int columns;
	private int rows;
	private static final int DEFAULT_NUM_ITEMS = 4;
	private HashSet<String> groupHash = new HashSet<String>();
	private Activity ctx = null;
	private String transactionType = null;
	private ArrayList<CfgCustomTransactionInfoGridDetail> allProduct;
	private int mRemainder = 0;

	public PhPagerStateAdapter(Activity ctx, FragmentManager fm, OnAddProductScreenListener addPrdListener, String transactionType, ArrayList<CfgCustomTransactionInfoGridDetail> allProduct)
	{
		super(fm);
		this.ctx = ctx;
		PhPagerStateAdapter.addPrdListener = addPrdListener;
		this.transactionType = transactionType;
		this.allProduct = allProduct;
		// The padding is appended to the caller's own list, which is then sorted and returned, so
		// the caller's list is changed as well.
		this.allProduct = getTheArrayListContent(allProduct);
		// Must follow the padding step, because setup reads rows, columns and mNumFragments1,
		// which only that step sets.
		setup(allProduct, ctx.getResources());
	}

	@Override
	public int getCount()
	{
		return mNumFragments;
	}

	public Fragment getItem(int position)
	{
		Bundle args = new Bundle();
		// position + 1 so that position 0 references page 1, 1
		// references 2, and so on.
		args.putInt("num", position + 1);
		// Index of this page's first product in the padded list, e.g. with 18 cells per page, page
		// index 2 starts at 36.
		args.putInt("firstImage", (mNumItems * position));

		if (transactionType != null)
		{
			args.putString("transactionType", transactionType);
		}

		/** Calculate the number of images left for the last page */

		int numImagesLeft = mNumItems;
		if (position == (mNumFragments - 1))
		{
			// Groups are padded to whole pages, so this remainder is normally 0 and the last page
			// also gets a full mNumItems.
			int imagesLeft = allProduct.size() % mNumItems;
			if (imagesLeft > 0)
			{
				numImagesLeft = imagesLeft;
			}
		}
		args.putInt("imageCount", numImagesLeft);
		args.putSerializable("allProduct", allProduct);
		PhGridFragment f = new PhGridFragment();
		f.setArguments(args);
		return f;
	}

	void setup(ArrayList<CfgCustomTransactionInfoGridDetail> allProduct, Resources resources)
	{
		this.allProduct = allProduct;
		// A null list or resources falls back to 4 items per page and 4 pages.
		if (allProduct == null || resources == null)
		{
			mNumItems = DEFAULT_NUM_ITEMS;
			mNumFragments = DEFAULT_NUM_FRAGMENTS;
		} else
		{
			mNumItems = rows * columns;
			mNumFragments = mNumFragments1;
		}
	}

	/**
	 * Method takes the data as a list and gives back an arraylist that also contains empty products, so that each group fills whole pages of the grid.
	 * 
	 * @param allProduct is the parameter to pass the arraylist of CfgCustomTransactionInfoGridDetail entities
	 * @return allProduct is the resultant arraylist with empty product entities in the respective positions, sorted by group
	 * 
	 */

	private ArrayList<CfgCustomTransactionInfoGridDetail> getTheArrayListContent(ArrayList<CfgCustomTransactionInfoGridDetail> allProduct)
	{
		ArrayList<String> groupName = null;
		for (int i = 0; i < allProduct.size(); i++)
		{
			// The set removes duplicate group names, and the sorted list is rebuilt after each
			// add, so groupName ends up as the distinct groups in alphabetical order. Every
			// product needs a non-null group, because equals and the comparator are called on it.
			groupHash.add(allProduct.get(i).getQuickButtonGroup());
			groupName = getListFromSet(groupHash);
		}
		if (groupName != null)
		{
			if (groupName.size() != 0)
			{
				for (int i = 0; i < groupName.size(); i++)
				{
					ArrayList<String> tempGroupName = new ArrayList<String>();
					for (int j = 0; j < allProduct.size(); j++)
					{
						if (groupName != null)
							if (groupName.size() != 0)
								if (allProduct.get(j).getQuickButtonGroup().equals(groupName.get(i)))
									tempGroupName.add(allProduct.get(j).getQuickButtonGroup());
					}
					DisplayMetrics metrics = new DisplayMetrics();
					ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					float dpWidth = 100f * (ctx.getResources().getDisplayMetrics().density);
					float dpHeight = 100f * (ctx.getResources().getDisplayMetrics().density);
					// Whole 100dp cells that fit on the screen, e.g. 1080px wide at density 3
					// gives 1080 / 300 = 3 columns, and 1920px high gives 6 rows, so 18 per page.
					columns = (int) ((ctx.getWindowManager().getDefaultDisplay().getWidth()) / dpWidth);
					rows = (int) ((ctx.getWindowManager().getDefaultDisplay().getHeight()) / dpHeight);
					int mNumItems = rows * columns;

					// Ceiling division gives this group's page count, e.g. 20 products at 18 per
					// page give 1 + 1 = 2 pages.
					mNumFragments1 = mNumFragments1 + (tempGroupName.size() / mNumItems);
					if ((tempGroupName.size() % mNumItems) != 0)
					{
						mNumFragments1 = mNumFragments1 + 1;
					}
					mRemainder = (tempGroupName.size() % mNumItems);
					if (mRemainder != 0)
					{
						// Blanks needed to fill the group's last page, e.g. 18 - 2 = 16 for a
						// group of 20.
						int k = mNumItems - mRemainder;
						for (int productsNo = 0; productsNo < k; productsNo++)
						{
							CfgCustomTransactionInfoGridDetail cfgCustomTransactionInfoGridDetail = new CfgCustomTransactionInfoGridDetail();
							cfgCustomTransactionInfoGridDetail.setQuickButtonGroup(groupName.get(i));
							cfgCustomTransactionInfoGridDetail.setCustomTransactionInfoGridDetailId("-1");
							cfgCustomTransactionInfoGridDetail.setCaptionType(-2);
							cfgCustomTransactionInfoGridDetail.setCaption("");
							cfgCustomTransactionInfoGridDetail.setProductId("-1");
							cfgCustomTransactionInfoGridDetail.setQuantitym("");
							cfgCustomTransactionInfoGridDetail.setQuickButtonType(-1);
							cfgCustomTransactionInfoGridDetail.setQuickButtonColor("-16256");
							cfgCustomTransactionInfoGridDetail.setHeaderId("");
							cfgCustomTransactionInfoGridDetail.setIsEnabled(1);
							allProduct.add(cfgCustomTransactionInfoGridDetail);
						}
					}

				}
			}
		}
		// Collections.sort is stable, so within each group the real products keep their order and
		// the appended blanks stay at the end.
		Collections.sort(allProduct, new CustomComparator());
		return allProduct;
	}

	public class CustomComparator implements Comparator<CfgCustomTransactionInfoGridDetail>
	{
		@Override
		public int compare(CfgCustomTransactionInfoGridDetail o1, CfgCustomTransactionInfoGridDetail o2)
		{
			return o1.getQuickButtonGroup().compareTo(o2.getQuickButtonGroup());
		}
	}

	private ArrayList<String> getListFromSet(HashSet<String> groupHash)
	{
		ArrayList<String> groupName = new ArrayList<String>();
		Iterator<String> it = groupHash.iterator();
		while (it.hasNext())
		{
			groupName.add(it.next());
		}
		Collections.sort(groupName);
		return groupName;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// Reporting every fragment as changed makes notifyDataSetChanged rebuild all pages instead
		// of keeping the old ones.
		return POSITION_NONE;
	}
}
