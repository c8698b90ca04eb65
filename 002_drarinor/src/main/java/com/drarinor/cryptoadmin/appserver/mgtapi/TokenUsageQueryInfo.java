/*
 * Holds optional filters for the token-usage table (a time range, user-name patterns and
 * serial-number patterns) and turns them into SQL select or delete text. Both statement builders
 * take the table name from CCTokenUsageTables and append the shared where clause built by
 * getCondition. The setters must therefore be called before a statement is built. Filters left
 * null or empty are dropped, so with none set the statement covers the whole table.
 */
package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.cryptoadmin.appserver.storageapi.CCTableFields;
import com.drarinor.cryptoadmin.appserver.storageapi.table.CCTokenUsageTables;

import java.io.Serializable;
import java.util.Vector;

public class TokenUsageQueryInfo
    implements Serializable
{
    private String startTime= null;

    private String endTime=null;

    private Vector userName=null;

    private Vector serialNumber=null;

    public static int TIME=1;

    public static int USER_NAME=2;

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime){
        this.startTime=startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime){
        this.endTime=endTime;
    }

    public Vector getUserName()
    {
        return userName;
    }

    public void setUserName(Vector userName){
        this.userName=userName;
    }

    public Vector getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(Vector serialNumber){
        this.serialNumber=serialNumber;
    }


    /**
     * @return SQL select statement for the token usage table
     */
    public String getQueryStatment(){
        String statement="";

        String m_strTableName = CCTokenUsageTables.getInstance().getTableFields().getTableName();

        // Example: with no filters set, getCondition returns an empty string, so the result is
        // just select * from followed by the table name.
        statement="select * from " + m_strTableName + getCondition();

        return statement;
    }

    /**
     * @return SQL delete statement for the token usage table
     */
    public String getDeleteStatment(){
        String statement="";
        String deleteString="delete ";

        String m_strTableName = CCTokenUsageTables.getInstance().getTableFields().getTableName();

        // The delete reuses the query's condition, so getQueryStatment on the same object selects
        // exactly the rows this statement would remove.
        statement=deleteString+"from "+m_strTableName+getCondition();

        return statement;

    }


    private String getCondition(){
        CCTableFields fields = CCTokenUsageTables.getInstance().getTableFields();

        // field indices: 2 = time, 5 = user name, 6 = serial number
        String timeString = fields.getField(2).getName();
        String usernameString = fields.getField(5).getName();
        String serialNumberString = fields.getField(6).getName();
        String statement="";

        boolean hasWhere = false;

        // Only a non-null start time opens the range clause; the end time is then quoted as well,
        // and both bounds are inclusive.
        if (getStartTime() != null) {
            String dateString = "(" + timeString + " >= '"+ escape(getStartTime()) + "' and " + timeString + " <= '"+ escape(getEndTime())+ "' )";
            statement = statement + " where " + dateString;
            hasWhere = true;
        }
        // Each user-name pattern becomes a LIKE test. The tests are OR-ed inside one bracket,
        // which is joined by and when an earlier clause exists and otherwise starts the where.
        if (getUserName() != null && getUserName().size() > 0) {
            String usernameTemp;
            if (hasWhere)
                usernameTemp = statement + " and ";
            else
                usernameTemp = statement + " where ";
            for ( int i=0; i<getUserName().size(); i++ ){
                // For user1 and user2 this builds (col like 'user1' or col like 'user2', and the
                // closing bracket is added after the loop.
                if( i==0 )
                    usernameTemp += "(" + usernameString + " like '" + escape((String)getUserName().elementAt(i)) + "'";
                else
                    usernameTemp += " or " + usernameString + " like '" + escape((String)getUserName().elementAt(i)) + "'";
            }
            usernameTemp += ")";
            statement = usernameTemp;
            hasWhere = true;
        }

        // Serial patterns follow the same shape; hasWhere is not updated afterwards because no
        // clause follows.
        if (getSerialNumber() != null && getSerialNumber().size() > 0) {
            String serialNumberTemp;
            if (hasWhere)
                serialNumberTemp = statement + " and ";
            else
                serialNumberTemp = statement + " where ";
            for ( int i=0; i<getSerialNumber().size(); i++ ){
                if( i==0 )
                    serialNumberTemp += "(" + serialNumberString + " like '" + escape((String)getSerialNumber().elementAt(i)) + "'";
                else
                    serialNumberTemp += " or " + serialNumberString + " like '" + escape((String)getSerialNumber().elementAt(i)) + "'";
            }
            serialNumberTemp += ")" ;
            statement = serialNumberTemp;
        }

        return statement;

    }

    // doubles single quotes so values cannot end the SQL string literal
    private static String escape(String value){
        // A null value is returned unchanged and then appears as the word null when concatenated.
        if (value == null)
            return null;
        return value.replace("'", "''");
    }

    public static void main(String [] args)
    {
        // With these sample values, main prints one select whose condition ANDs the inclusive date
        // range, two user-name tests and three serial patterns with % wildcards.
        TokenUsageQueryInfo test = new TokenUsageQueryInfo();
        test.setStartTime("20040130");
        test.setEndTime("20050130");
        Vector v1 = new Vector();
        v1.add("user1");
        v1.add("user2");
        test.setUserName(v1);
        Vector v2 = new Vector();
        v2.add("67%");
        v2.add("6%");
        v2.add("8%");
        test.setSerialNumber(v2);
        String s = test.getQueryStatment();
        System.out.println(s);
    }
}
