/*
 * Maps integer storage codes to a pair of fixed strings: a data type name and a data source name,
 * each starting with "DrariNor/". getDbType and getDbSource are independent static lookups over
 * the same set of codes, so a caller passes one code to both to get a matching pair. Neither
 * method keeps state, so the order of calls does not matter. A code that has no case gives an
 * empty string from both methods.
 */
package com.drarinor.cryptoadmin.appserver.storageapi;

/**
 * Holds only static constants and static methods, so there is no instance state to set up before
 * calling the lookups.
 */
public class StorageApi extends Object
{


	// Datatbase type strings.
	private static final String
			sm_TokenDbType		  = "DrariNor/TokenDataType",
			sm_TokenDbSource	= "DrariNor/TokenDataSource",
			sm_UserDbType		  = "DrariNor/UserDataType",
			sm_UserDbSource		= "DrariNor/UserDataSource",
			sm_LicenseDbType	= "DrariNor/LicenseDataType",
			sm_LicenseDbSource = "DrariNor/LicenseDataSource",
			sm_ConfigurationDbType="DrariNor/ConfigurationDataType",
			sm_ConfigurationDbSource="DrariNor/ConfigurationDataSource",
			sm_StationIdDbType = "DrariNor/StationIdDataType",
			sm_StationIdDbSource = "DrariNor/StationIdDataSource",
			sm_StatusDbType		= "DrariNor/StatusDataType",
			sm_StatusDbSource	= "DrariNor/StatusDataSource",
			sm_OperatorDbType	= "DrariNor/OperatorDataType",
			sm_OperatorDbSource	= "DrariNor/OperatorDataSource",
			sm_OrganizationDbType="DrariNor/OrganizationDataType",
			sm_OrganizationDbSource="DrariNor/OrganizationDataSource",
			sm_PermissionsDbType = "DrariNor/PermissionsDataType", 
			sm_PermissionsDbSource= "DrariNor/PermissionsDataSource",
			sm_PropertyDbType	= "DrariNor/PropertyDataType",
			sm_PropertyDbSource	= "DrariNor/PropertyDataSource",
			sm_PropertyDefnDbType= "DrariNor/PropertyDefnDataType",
			sm_PropertyDefnDbSource= "DrariNor/PropertyDefnDataSource",
			sm_WeeklyAccessDbType= "DrariNor/WeeklyAccessDataType",
			sm_WeeklyAccessDbSource= "DrariNor/WeeklyAccessDataSource",
			sm_AnnualAccessDbType= "DrariNor/AnnualAccessDataType",
			sm_AnnualAccessDbSource= "DrariNor/AnnualAccessDataSource",
			sm_ContainerDbType   = "DrariNor/ContainerDataType",
			sm_ContainerDbSource = "DrariNor/ContainerDataSource",
			sm_TokenHistoryDbType= "DrariNor/TokenHistoryDataType",
			sm_TokenHistoryDbSource= "DrariNor/TokenHistoryDataSource",
			sm_TokenTemplateDbType= "DrariNor/TokenTemplateDataType",
			sm_TokenTemplateDbSource= "DrariNor/TokenTemplateDataSource",
			sm_UnAsgDbType		= "DrariNor/UnAsgDataType",
			sm_UnAsgDbSource	= "DrariNor/UnAsgDataSource",
			sm_MailerDbType		= "DrariNor/MailerDataType",
			sm_MailerDbSource	= "DrariNor/MailerDataSource",
			sm_OperatorMessageDbType="DrariNor/OperatorMessageDataType",
			sm_OperatorMessageDbSource="DrariNor/OperatorMessageDataSource",
			sm_CRYPTODeployDbType = "DrariNor/CRYPTODeployDataType",
			sm_CRYPTODeployDbSource = "DrariNor/CRYPTODeployDataSource",
			sm_BeanUserDbType = "DrariNor/BeanUserDataType",
			sm_BeanUserDbSource = "DrariNor/BeanUserDataSource",
			sm_UserRoleDbType = "DrariNor/UserRoleDataType",
			sm_UserRoleDbSource = "DrariNor/UserRoleDataSource",
			sm_UserPropertiesDbType = "DrariNor/UserPropertiesDataType",
			sm_UserPropertiesDbSource = "DrariNor/UserPropertiesDataSource",
			sm_CRYPTOWebCookieDbType = "DrariNor/CRYPTOWebDataType",
			sm_CRYPTOWebCookieDbSource = "DrariNor/CRYPTOWebDataSource",
			sm_UserGroupDbType = "DrariNor/UserGroupDataType",
			sm_UserGroupDbSource = "DrariNor/UserGroupDataSource",
			sm_TokenUsageDbType = "DrariNor/TokenUsageDataType",
			sm_TokenUsageDbSource = "DrariNor/TokenUsageDataSource",	
			sm_ServiceDbType = "DrariNor/ServiceDataType",
			sm_ServiceDbSource = "DrariNor/ServiceDataSource",
			sm_MasUserTempDbType = "DrariNor/MasUserTempDataType",
			sm_MasUserTempDbSource = "DrariNor/MasUserTempDataSource",
			sm_MasTokenTempDbType = "DrariNor/MasTokenTempDataType",
			sm_MasTokenTempDbSource = "DrariNor/MasTokenTempDataSource",  
			sm_MasTokenTplTempDbType = "DrariNor/MasTokenTplTempDataType",
			sm_MasTokenTplTempDbSource = "DrariNor/MasTokenTplTempDataSource";  

	// Gets the type and source for the specified storage; unknown storages 
	// give an empty string.
	public static String getDbType (int p_nDbType)
	{
		// An empty string is the default result. A code that no case matches, such as 0, 4, 19,
		// 20, 42, 43, 46, 47, 51 to 53, anything above 57, or any negative value, returns ""
		// rather than null, so callers must test for length zero.
		String	strDbType = "";
		// Each case assigns one constant and then breaks. The codes are distinct, so the order in
		// which cases are listed does not affect the result. For example, 13 gives
		// "DrariNor/TokenDataType" and 16 gives "DrariNor/UserDataType".
		switch (p_nDbType) {
			case 13:				strDbType = sm_TokenDbType;
											break;
			case 21:			strDbType = sm_StationIdDbType;
											break;
			case 16:				strDbType = sm_UserDbType;
											break;
			case 3:				strDbType = sm_LicenseDbType;
											break;
			case 2:		strDbType = sm_ConfigurationDbType;
											break;
			case 5:			strDbType = sm_MailerDbType;
											break;
			case 6:			strDbType = sm_OperatorDbType;
											break;
			case 8:		strDbType = sm_OrganizationDbType;
											break;
			case 7:	strDbType = sm_OperatorMessageDbType;
											break;
			case 9:			strDbType = sm_PermissionsDbType;
											break;
			case 10:			strDbType = sm_PropertyDbType;
											break;
			case 11: strDbType = sm_PropertyDefnDbType;
											break;
			case 12:			strDbType = sm_StatusDbType;
											break;
			case 14:		strDbType = sm_TokenHistoryDbType;
											break;
			case 15:	strDbType = sm_TokenTemplateDbType;
											break;
			case 17:		strDbType = sm_WeeklyAccessDbType;
											break;
			// Code 1 appears among the later cases yet maps to the annual access type. This works
			// because position in the switch never changes which case matches.
			case 1:		strDbType = sm_AnnualAccessDbType;
											break;
			case 18:			strDbType = sm_ContainerDbType;
											break;
			// Deployment storages.
			case 22: case 23: case 24: case 25: case 26: case 27:
			case 28: case 29: case 30: case 31: case 32: case 33:
			case 34: case 35: case 36: case 37: case 38: case 39:
			// Nineteen codes (22 through 39, plus 44) fall through to a single type string, so
			// this lookup cannot tell them apart: 30 and 44 both give
			// "DrariNor/CRYPTODeployDataType".
			case 44:				strDbType = sm_CRYPTODeployDbType;
											break;
			case 40:				strDbType = sm_BeanUserDbType;
											break;
			case 41:				strDbType = sm_UserRoleDbType;
											break;
			case 49:		strDbType = sm_UserPropertiesDbType;
											break;
			// Code 48 returns the constant whose value is "DrariNor/CRYPTOWebDataType". The word
			// "Cookie" in the field name does not appear in the returned string.
			case 48 : strDbType = sm_CRYPTOWebCookieDbType;
													break;
			case 50:			strDbType = sm_UserGroupDbType;
											break;

			case 45:		strDbType = sm_TokenUsageDbType;
											break;			

			case 54:		strDbType = sm_ServiceDbType;
											break;			
			case 55:			strDbType = sm_MasUserTempDbType;
											break;

			case 56:		strDbType = sm_MasTokenTempDbType;
											break;			

			case 57:		strDbType = sm_MasTokenTplTempDbType;
											break;			
		}
		// Returns either the matched constant or the empty default; the method never returns null.
		return strDbType;
	}

	/**
	 * Mirrors getDbType over the same set of codes but returns the source string instead. A new
	 * storage code must be added to both switches; otherwise one lookup returns a name while the
	 * other returns "". For example, 13 gives "DrariNor/TokenDataSource".
	 */
	public static String getDbSource (int p_nDbType)
	{
		String	strDbSource = "";
		// Cases 5 and 2, and cases 7 and 8, are listed in the opposite order from getDbType. The
		// results still pair up, because each code appears in exactly one case in each switch.
		switch (p_nDbType) {
			case 13:				strDbSource = sm_TokenDbSource;
											break;
			case 21:			strDbSource = sm_StationIdDbSource;
											break;
			case 16:				strDbSource = sm_UserDbSource;
											break;
			case 3:				strDbSource = sm_LicenseDbSource;
											break;
			case 5:			strDbSource = sm_MailerDbSource;
											break;
			case 2:		strDbSource = sm_ConfigurationDbSource;
											break;
			case 6:			strDbSource = sm_OperatorDbSource;
											break;
			case 7:	strDbSource = sm_OperatorMessageDbSource;
											break;
			case 8:		strDbSource = sm_OrganizationDbSource;
											break;
			case 9:			strDbSource = sm_PermissionsDbSource;
											break;
			case 10:			strDbSource = sm_PropertyDbSource;
											break;
			case 11: strDbSource = sm_PropertyDefnDbSource;
											break;
			case 12:			strDbSource = sm_StatusDbSource;
											break;
			case 14:		strDbSource = sm_TokenHistoryDbSource;
											break;
			case 15:	strDbSource = sm_TokenTemplateDbSource;
											break;
			case 17:		strDbSource = sm_WeeklyAccessDbSource;
											break;
			case 1:		strDbSource = sm_AnnualAccessDbSource;
											break;
			case 18:			strDbSource = sm_ContainerDbSource;
											break;
			// Deployment storages.
			case 22: case 23: case 24: case 25: case 26: case 27:
			case 28: case 29: case 30: case 31: case 32: case 33:
			case 34: case 35: case 36: case 37: case 38: case 39:
			// Uses the same grouping as the type lookup: every deployment code, for example 22 or
			// 44, yields "DrariNor/CRYPTODeployDataSource".
			case 44:				strDbSource = sm_CRYPTODeployDbSource;
											break;
			case 40:				strDbSource = sm_BeanUserDbSource;
											break;
			case 41:				strDbSource = sm_UserRoleDbSource;
											break;
			case 49:		strDbSource = sm_UserPropertiesDbSource;
											break;
			case 48 : strDbSource = sm_CRYPTOWebCookieDbSource;
													break;
			case 50:			strDbSource = sm_UserGroupDbSource;
											break;
			case 45:			strDbSource = sm_TokenUsageDbSource;
											break;

			// Codes 54 to 57 are the highest handled. Like the other codes, each maps to the
			// source constant with the same stem as its type, for example 55 gives
			// "DrariNor/MasUserTempDataSource".
			case 54: 			strDbSource = sm_ServiceDbSource;
										    	break;

			case 55:			strDbSource = sm_MasUserTempDbSource;
											break;

			case 56:			strDbSource = sm_MasTokenTempDbSource;
											break;

			case 57:			strDbSource = sm_MasTokenTplTempDbSource;
											break;



		}
		// Returns "" for unmatched codes, the same default as getDbType, so for an unknown code
		// both halves of the pair are empty together.
		return strDbSource;
	}
}
