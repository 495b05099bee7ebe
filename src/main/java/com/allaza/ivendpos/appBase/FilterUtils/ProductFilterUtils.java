/*
 * Builds a SQL WHERE fragment with positional arguments from a product search string and passes
 * it, with the Id column, to the listener supplied at construction.
 */
package com.allaza.ivendpos.appBase.FilterUtils;

import com.allaza.ivendpos.utility.DBUtils;

public class ProductFilterUtils {
	private FilterListener filterListener;

	public interface  FilterListener {
		 void filterProductList(String WHERECONDITION, String COLUMNS, String[] ARGS);
	}
	
	
	public ProductFilterUtils(FilterListener filterListener){
		this.filterListener= filterListener;
	}
	
	/**
	 * Search Products
	 * @param searchStr
	 */
	public void searchProduct(String searchStr){
		
		String search = DBUtils.getEscapeSearchString(searchStr);
		
		// An empty search gives Id Like '%%', matching every row with a non-null Id.
		if(search.equals("")){
			filterListener.filterProductList("Id" + " Like ?", "Id",
                    new String[]{"%" + search + "%"});
		}else{
			StringBuffer condition = new StringBuffer();
			condition.append("(");
			condition.append("Id" +" like ? ");
			condition.append(" ESCAPE '\\'");
			condition.append(" OR "+"Description" +" like ? ");
            condition.append(" ESCAPE '\\'");
            condition.append(" OR "+"UPC" +" like ? ");
            condition.append(" ESCAPE '\\'");
			condition.append(")");
			
			 // Three arguments, one per placeholder, for the Id, Description and UPC tests in that
			 // order.
			 filterListener.filterProductList(condition.toString(), "Id",
                    new String[]{"%" + search + "%", "%" + search + "%", "%" + search + "%"});
		}
	}
}
