/*
 * Builds a SQL WHERE fragment with positional arguments from a customer search string and passes
 * it, with the Id column, to the listener supplied at construction, which runs the query.
 */
package com.allaza.ivendpos.appBase.FilterUtils;

import com.allaza.ivendpos.utility.DBUtils;

public class CustomerFilterUtils {

	private FilterListener filterListener;

	public interface FilterListener{
		 void populateCustomerAdapterDetail(String WHERECONDITION, String COLUMNS, String[] ARGS);
	}
	
	
	public CustomerFilterUtils(FilterListener filterListener){
		this.filterListener = filterListener;
	}
	
	/**
	 * Search customers
	 * @param searchStr
	 */
	public void searchCustomer(String searchStr){
		String search = DBUtils.getEscapeSearchString(searchStr);
		
		// An empty search gives Id Like '%%', which matches every row with a non-null Id.
		if(search.equals("")){
			filterListener.populateCustomerAdapterDetail("Id" + " Like ?", "Id",
                    new String[]{"%" + search + "%"});
		}else{
			// Each ESCAPE makes backslash the LIKE escape character; columns besides Id carry the
			// T1 alias, which the listener's query must define.
			StringBuffer condition = new StringBuffer();
			condition.append("(");
			condition.append("Id" +" like ? ");
			condition.append(" ESCAPE '\\'");
			condition.append(" OR "+"T1"+"."+"FirstName" +" like ? ");
            condition.append(" ESCAPE '\\'");
            condition.append(" OR "+"T1"+"."+"MiddleName" +" like ? ");
            condition.append(" ESCAPE '\\'");
            condition.append(" OR "+"T1"+"."+"LastName" +" like ? ");
            condition.append(" ESCAPE '\\'");
            condition.append(" OR "+"T1"+"."+ "PhoneNumber" +" like ? ");
            condition.append(" ESCAPE '\\'");
            condition.append(" OR "+"T1"+"."+ "MobilePhone" +" like ? ");
            condition.append(" ESCAPE '\\'");
			condition.append(")");
			
			// Six arguments, one per placeholder in order; for ab each is %ab%, a substring match.
			filterListener.populateCustomerAdapterDetail(condition.toString(), "Id",
                    new String[]{"%" + search + "%", "%" + search + "%", "%" + search + "%",
                    "%" + search + "%", "%" + search + "%", "%" + search + "%"});
		}
	}
}
