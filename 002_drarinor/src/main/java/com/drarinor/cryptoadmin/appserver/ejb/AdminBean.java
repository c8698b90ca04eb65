package com.drarinor.cryptoadmin.appserver.ejb;

import com.drarinor.cryptoadmin.api.cap_ejb.AttributeList;
import com.drarinor.cryptoadmin.appserver.manager.LicenseManager;
import com.drarinor.cryptoadmin.appserver.manager.ProductsManager;
import com.drarinor.cryptoadmin.appserver.manager.RSAManager;
import com.drarinor.cryptoadmin.appserver.manager.TokenManager;
import com.drarinor.cryptoadmin.appserver.manager.UserManager;
import com.drarinor.cryptoadmin.appserver.manager.ValidationManager;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAdminInvalidStateException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCDN;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException;
import com.drarinor.cryptoadmin.appserver.mgtapi.CCStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.GroupInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.InfoBase;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttribute;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIAttributeSet;
import com.drarinor.cryptoadmin.appserver.mgtapi.JNDIEntry;
import com.drarinor.cryptoadmin.appserver.mgtapi.LicenseInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OperatorInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.OrganizationInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PermissionsInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.PropertyInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.ServiceInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenDef;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenTemplateInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.TokenUsageQueryInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.UserInfo;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCLDAPStorageException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCProductException;
import com.drarinor.cryptoadmin.appserver.mgtapi.exceptions.CCRollBackRequiredException;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCOID;
import com.drarinor.cryptoadmin.appserver.mgtapi.schema.CCUnknownOIDException;
import com.drarinor.cryptoadmin.appserver.storageapi.ContainerStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCMasTokenTempStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCMasTokenTplTempStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.JDBCMasUserTempStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.LicenseStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.MailerApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OperatorStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.OrganizationStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PermissionsStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyDefnStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.PropertyStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerAttributeSet;
import com.drarinor.cryptoadmin.appserver.storageapi.ServerToken;
import com.drarinor.cryptoadmin.appserver.storageapi.ServiceStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.SetStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.StorageFactory;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenTemplateStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.TokenUsageStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.UserStorageApi;
import com.drarinor.cryptoadmin.appserver.storageapi.ldap.LDAPInstallAssistant;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.WSHardTokenData;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.WSTimer;
import com.drarinor.cryptoadmin.appserver.webservices.core.stub.WSTokenData;
import com.drarinor.cryptoadmin.licenser.LicenseConst;
import com.drarinor.cryptoadmin.token.CCAuthOutOfBoundsException;
import com.drarinor.cryptoadmin.token.CCAuthRejectException;
import com.drarinor.cryptoadmin.token.CCInvalidSerialNumberException;
import com.drarinor.cryptoadmin.token.CCTokenException;
import com.drarinor.cryptoadmin.token.Challenge;
import com.drarinor.cryptoadmin.token.TokenConfig;
import com.drarinor.cryptoadmin.token.TokenConst;
import com.drarinor.cryptoadmin.token.TokenFlagAccess;
import com.drarinor.cryptoadmin.token.TokenFlagDefn;
import com.drarinor.cryptoadmin.token.TokenInfo;
import com.drarinor.cryptoadmin.token.TokenOptions;
import com.drarinor.cryptoadmin.token.TokenPin;
import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCException;
import com.drarinor.utilities.CCInvalidObjectException;
import com.drarinor.utilities.CCLicenseException;
import com.drarinor.utilities.CCOperationException;
import com.drarinor.utilities.CCUmiBase;
import com.drarinor.utilities.CCUniqueMsgId;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.jms.Topic;


/**
 *
 * Stateful session bean giving operators access to the administration
 * functionality. The no-argument create acts as the internal operator
 * "&lt;internal&gt;" and keeps a single shared instance.
 *
 */



/**
 * Entry point class into the server.
 */


/**
 * Provides utility interactions useful to operators and administrators.
 */

public class AdminBean extends CommonAuthentication
{

    /**
     * Suffixes for CCUniqueMsgId values under sm_umiBase. The methods below build their ids from
     * string literals equal to these values, so "005" here is the same suffix ejbCreate logs when
     * creation fails on a storage error. The values are strings rather than numbers, and some
     * ranges are not in order, such as 915 and 916 sitting among the entry-list ids.
     */
    private static final String CC_MSG_ID_AUTHENTICATED_1       = "001";
    private static final String CC_MSG_ID_AUTHENTICATED_2       = "002";
    private static final String CC_MSG_ID_AUTHENTICATED_5       = "003";
	private static final String CC_MSG_ID_AUTHENTICATED_6       = "004";
    private static final String CC_MSG_ID_CREATION_FAILURE_1    = "005";
    private static final String CC_MSG_ID_CREATION_FAILURE_2    = "006";
    private static final String CC_MSG_ID_CREATION_FAILURE_3    = "007";
    private static final String CC_MSG_ID_PSWD_LOGON            = "008";
    private static final String CC_MSG_ID_INVALID_PASSWORD_1    = "009";
    private static final String CC_MSG_ID_INVALID_PASSWORD_2    = "010";
    private static final String CC_MSG_ID_LOGGED_ON             = "011";
    private static final String CC_MSG_ID_ENTRY_LIST            = "012";
    private static final String CC_MSG_ID_CHALLENGE_NOT_PRESENT = "013";
    private static final String CC_MSG_ID_GETROOTENTRY1         = "014";
    private static final String CC_MSG_ID_OPENSEARCHENTRYLIST1  = "015";
    private static final String CC_MSG_ID_OPENSEARCHENTRYLIST2  = "016";
    private static final String CC_MSG_ID_OPENFILTERENTRYLIST1  = "915";
    private static final String CC_MSG_ID_OPENFILTERENTRYLIST2  = "916";
    private static final String CC_MSG_ID_OPENCHILDENTRYLIST1   = "017";
    private static final String CC_MSG_ID_OPENCHILDENTRYLIST2   = "018";
    private static final String CC_MSG_ID_GETCHILDLISTNUMBERREMAINING = "019";
    private static final String CC_MSG_ID_GETENTRY1             = "022";
    private static final String CC_MSG_ID_SERIAL_TOKEN          = "023";
    private static final String CC_MSG_ID_GETENCRYPTEDTOKEN3    = "024";
    private static final String CC_MSG_ID_GETCHALLENGE          = "025";
    private static final String CC_MSG_ID_VERIFYRESPONSE1       = "026";
    private static final String CC_MSG_ID_VERIFYRESPONSE2       = "027";
    private static final String CC_MSG_ID_VERIFYSIGNATURE       = "028";
    private static final String CC_MSG_ID_GETLICENSEINFO1       = "029";
    private static final String CC_MSG_ID_GETLICENSES1          = "030";
    private static final String CC_MSG_ID_UPDATETOKEN1          = "031";
    private static final String CC_MSG_ID_UPDATETOKEN2          = "032";
    private static final String CC_MSG_ID_EMAILTOKEN1          = "033";
    private static final String CC_MSG_ID_EMAILTOKEN2          = "034";
    private static final String CC_MSG_ID_ADDTOKEN1            = "035";
    private static final String CC_MSG_ID_ADDTOKEN2            = "036";
    private static final String CC_MSG_ID_ADDTOKEN3            = "037";
    private static final String CC_MSG_ID_ADDTOKEN4            = "038";
    private static final String CC_MSG_ID_ADDTOKEN5            = "039";
    private static final String CC_MSG_ID_ADDENTRY1            = "040";
    private static final String CC_MSG_ID_ADDENTRY2            = "041";
    private static final String CC_MSG_ID_ADDENTRY3            = "042";
    private static final String CC_MSG_ID_ADDENTRY4            = "043";
    private static final String CC_MSG_ID_DELETEENTRY1         = "044";
    private static final String CC_MSG_ID_UPDATETOKEN0         = "045";
    private static final String CC_MSG_ID_GETTOKENSBYOWNER1    = "046";
    private static final String CC_MSG_ID_GETTOKENSBYOWNER2    = "047";
    private static final String CC_MSG_ID_GETTOKEN1            = "048";
    private static final String CC_MSG_ID_GETTOKEN2            = "049";
    private static final String CC_MSG_ID_CLOSECHILDENTRYLIST = "020";
    private static final String CC_MSG_ID_GETNEXTCHILDENTRYLIST = "021";
    private static final String CC_MSG_ID_GETSCHEMA1           = "056";
    private static final String CC_MSG_ID_ADDUSER1             = "050";
    private static final String CC_MSG_ID_ADDUSER2             = "051";
    private static final String CC_MSG_ID_UPDATEUSER1          = "052";
    private static final String CC_MSG_ID_UPDATEUSER2          = "053";
    private static final String CC_MSG_ID_UPDATEENTRY1          = "054";
    private static final String CC_MSG_ID_UPDATEENTRY2          = "055";
    private static final String CC_MSG_ID_GETCONFIG1          = "057";
    private static final String CC_MSG_ID_GETCONFIG2          = "058";
    private static final String CC_MSG_ID_PUTCONFIG2          = "059";
    private static final String CC_MSG_ID_ISALIVE             = "060";
    private static final String CC_MSG_ID_GETOPERATORS         = "061";
    private static final String CC_MSG_ID_GETPERMISSIONSINFO1  = "062";
    private static final String CC_MSG_ID_GETPERMISSIONSINFO2  = "063";
    private static final String CC_MSG_ID_GETPERMISSIONSINFO3  = "064";
    private static final String CC_MSG_ID_GETPERMISSIONSINFO4  = "065";
    private static final String CC_MSG_ID_ADDOPERATOR1         = "066";
    private static final String CC_MSG_ID_ADDOPERATOR2         = "067";
    private static final String CC_MSG_ID_DELETEOPERATOR1      = "068";
    private static final String CC_MSG_ID_DELETEOPERATOR2      = "069";
    private static final String CC_MSG_ID_UPDATEOPERATOR1      = "070";
    private static final String CC_MSG_ID_GETPROPERTYRECORDS1  = "072";
    private static final String CC_MSG_ID_GETPROPERTYRECORDS2  = "073";
    private static final String CC_MSG_ID_UPDATEPROPERTYRECORD1  = "074";
    private static final String CC_MSG_ID_GETPROPERTYDEFNCONTEXTS  = "075";
    private static final String CC_MSG_ID_GETPROPERTYDEFNPROPERTIES1  = "076";
    private static final String CC_MSG_ID_GETENCRYPTEDTOKEN6  = "077";
    private static final String CC_MSG_ID_GETPROPERTYDEFNVENDORS1  = "078";
    private static final String CC_MSG_ID_GETTOKENTEMPLATE1       = "079";
    private static final String CC_MSG_ID_GETTOKENTEMPLATE2       = "080";
    private static final String CC_MSG_ID_UPDATETOKENTEMPLATE1       = "081";
    private static final String CC_MSG_ID_DELETETOKENTEMPLATE1       = "082";
    private static final String CC_MSG_ID_GETTOKENTEMPLATELIST       = "083";
    private static final String CC_MSG_ID_ISENTRYPARENTOFCONTAINER   = "084";
    private static final String CC_MSG_ID_GETPERMISSIONSNAMES1       = "085";
    private static final String CC_MSG_ID_GETPERMISSIONSNAMES2       = "086";
    private static final String CC_MSG_ID_ADDPERMISSIONSINFO1       = "087";
    private static final String CC_MSG_ID_ADDPERMISSIONSINFO2       = "088";
    private static final String CC_MSG_ID_DELETEPERMISSIONSINFO1       = "089";
    private static final String CC_MSG_ID_DELETEPERMISSIONSINFO2       = "090";
    private static final String CC_MSG_ID_GETENTRY2                    = "091";
    private static final String CC_MSG_ID_GETTOKENTEMPLATE3            = "092";
    private static final String CC_MSG_ID_ADDTOKEN6            = "093";
    private static final String CC_MSG_ID_UPDATETOKENTEMPLATE2 = "094";
    private static final String CC_MSG_ID_UPDATETOKENTEMPLATE3 = "095";
    private static final String CC_MSG_ID_GETROOTENTRY2 = "096";
    private static final String CC_MSG_ID_GETROOTENTRY3 = "097";
    private static final String CC_MSG_ID_GETENTRY3 = "098";
    private static final String CC_MSG_ID_DELETEPROPERTYRECORD1 = "099";
    private static final String CC_MSG_ID_DELETEOPERATOR3 = "100";
    private static final String CC_MSG_ID_GETLICENSES2 = "101";
    private static final String CC_MSG_ID_GETORG1 = "102";
    private static final String CC_MSG_ID_GETORG2 = "103";
    private static final String CC_MSG_ID_DELETETOKENTEMPLATE2 = "104";
    private static final String CC_MSG_ID_UPDATEOPERATOR2 = "105";
    private static final String CC_MSG_ID_UPDATEPROPERTYRECORD2 = "106";
    private static final String CC_MSG_ID_DELETEPROPERTYRECORD2 = "107";
    private static final String CC_MSG_ID_DELETETOKENTEMPLATE3 = "108";
    private static final String CC_MSG_ID_ADDORG1 = "109";
    private static final String CC_MSG_ID_ADDORG2 = "110";
    private static final String CC_MSG_ID_ADDLICENSE1 = "111";
    private static final String CC_MSG_ID_ADDLICENSE2 = "112";
    private static final String CC_MSG_ID_DELETELICENSE1 = "113";
    private static final String CC_MSG_ID_DELETELICENSE2 = "114";
    private static final String CC_MSG_ID_DELETELICENSE3 = "115";
    private static final String CC_MSG_ID_DELETELICENSE4 = "116";
    private static final String CC_MSG_ID_UPDATELICENSEINFO1 = "117";
    private static final String CC_MSG_ID_UPDATELICENSEINFO2 = "118";
    private static final String CC_MSG_ID_UPDATELICENSEINFO3 = "119";
    private static final String CC_MSG_ID_UPDATELICENSEINFO4 = "120";
    private static final String CC_MSG_ID_DELORG1 = "121";
    private static final String CC_MSG_ID_DELORG2 = "122";
    private static final String CC_MSG_ID_GETLICENSES3 = "123";
    private static final String CC_MSG_ID_GETLICENSES4 = "124";
    private static final String CC_MSG_ID_GETTOKENTEMPLATE4 = "125";
    private static final String CC_MSG_ID_INSTALLLIC2 = "126";
    private static final String CC_MSG_ID_INSTALLLIC3 = "127";
    private static final String CC_MSG_ID_INSTALLLIC4 = "128";
    private static final String CC_MSG_ID_INSTALLLIC5 = "129";
    private static final String CC_MSG_ID_DELETEORG = "130";
    private static final String CCMSG_ID_ACTIVATE_ERROR_1 = "131";
    private static final String CC_MSG_ID_ADDTOKEN7 = "132";

    /**
     * Suffix "133" is the one checkAccess raises when the session is not in the Authenticated
     * state.
     */
    private static final String CC_MSG_ID_ACCESS_DENIED = "133";
    /**
     * Suffixes from 134 onward are the ids of the debug "Method trigger" lines that methods log on
     * entry, for example "137" in authenticateOperator and "139" in checkForValidOperator.
     */
    private static final String CC_MSG_ID_METHODTRIGGER1 = "134";
    private static final String CC_MSG_ID_METHODTRIGGER2 = "135";
    private static final String CC_MSG_ID_METHODTRIGGER3 = "136";
    private static final String CC_MSG_ID_METHODTRIGGER4 = "137";
    private static final String CC_MSG_ID_METHODTRIGGER5 = "138";
    private static final String CC_MSG_ID_METHODTRIGGER6 = "139";
    private static final String CC_MSG_ID_METHODTRIGGER7 = "140";
    private static final String CC_MSG_ID_METHODTRIGGER8 = "141";
    private static final String CC_MSG_ID_METHODTRIGGER9 = "142";
    private static final String CC_MSG_ID_METHODTRIGGER10 = "143";
    private static final String CC_MSG_ID_METHODTRIGGER11 = "144";
    private static final String CC_MSG_ID_METHODTRIGGER12 = "145";
    private static final String CC_MSG_ID_METHODTRIGGER13 = "146";
    private static final String CC_MSG_ID_METHODTRIGGER14 = "147";
    private static final String CC_MSG_ID_METHODTRIGGER15 = "148";
    private static final String CC_MSG_ID_METHODTRIGGER16 = "149";
    private static final String CC_MSG_ID_METHODTRIGGER17 = "150";
    private static final String CC_MSG_ID_METHODTRIGGER18 = "151";
    private static final String CC_MSG_ID_METHODTRIGGER19 = "152";
    private static final String CC_MSG_ID_METHODTRIGGER20 = "153";
    private static final String CC_MSG_ID_METHODTRIGGER21 = "154";
    private static final String CC_MSG_ID_METHODTRIGGER22 = "155";
    private static final String CC_MSG_ID_METHODTRIGGER23 = "156";
    private static final String CC_MSG_ID_METHODTRIGGER24 = "157";
    private static final String CC_MSG_ID_METHODTRIGGER25 = "158";
    private static final String CC_MSG_ID_METHODTRIGGER26 = "159";
    private static final String CC_MSG_ID_METHODTRIGGER27 = "160";
    private static final String CC_MSG_ID_METHODTRIGGER28 = "161";
    private static final String CC_MSG_ID_METHODTRIGGER29 = "162";
    private static final String CC_MSG_ID_METHODTRIGGER30 = "163";
    private static final String CC_MSG_ID_METHODTRIGGER31 = "164";
    private static final String CC_MSG_ID_METHODTRIGGER32 = "165";
    private static final String CC_MSG_ID_METHODTRIGGER33 = "166";
    private static final String CC_MSG_ID_METHODTRIGGER34 = "167";
    private static final String CC_MSG_ID_METHODTRIGGER35 = "168";
    private static final String CC_MSG_ID_METHODTRIGGER36 = "169";
    private static final String CC_MSG_ID_METHODTRIGGER37 = "170";
    private static final String CC_MSG_ID_METHODTRIGGER38 = "171";
    private static final String CC_MSG_ID_METHODTRIGGER39 = "172";
    private static final String CC_MSG_ID_METHODTRIGGER40 = "173";
    private static final String CC_MSG_ID_METHODTRIGGER41 = "174";
    private static final String CC_MSG_ID_METHODTRIGGER42 = "175";
    private static final String CC_MSG_ID_METHODTRIGGER43 = "176";
    private static final String CC_MSG_ID_METHODTRIGGER44 = "177";
    private static final String CC_MSG_ID_METHODTRIGGER45 = "178";
    private static final String CC_MSG_ID_METHODTRIGGER46 = "179";
    private static final String CC_MSG_ID_METHODTRIGGER47 = "180";
    private static final String CC_MSG_ID_METHODTRIGGER48 = "181";
    private static final String CC_MSG_ID_METHODTRIGGER49 = "182";
    private static final String CC_MSG_ID_METHODTRIGGER50 = "183";
    private static final String CC_MSG_ID_METHODTRIGGER51 = "184";
    private static final String CC_MSG_ID_METHODTRIGGER52 = "185";
    private static final String CC_MSG_ID_METHODTRIGGER53 = "186";
    private static final String CC_MSG_ID_METHODTRIGGER54 = "187";
    private static final String CC_MSG_ID_METHODTRIGGER55 = "188";
    private static final String CC_MSG_ID_METHODTRIGGER56 = "189";
    private static final String CC_MSG_ID_METHODTRIGGER57 = "190";
    private static final String CC_MSG_ID_METHODTRIGGER58 = "191";
    private static final String CC_MSG_ID_METHODTRIGGER59 = "192";
    private static final String CC_MSG_ID_METHODTRIGGER60 = "193";
    private static final String CC_MSG_ID_METHODTRIGGER61 = "194";
    private static final String CC_MSG_ID_METHODTRIGGER62 = "195";
    private static final String CC_MSG_ID_METHODTRIGGER63 = "196";
    private static final String CC_MSG_ID_METHODTRIGGER64 = "197";
    private static final String CC_MSG_ID_METHODTRIGGER65 = "198";
    private static final String CC_MSG_ID_METHODTRIGGER66 = "199";
    private static final String CC_MSG_ID_METHODTRIGGER67 = "200";
    private static final String CC_MSG_ID_METHODTRIGGER68 = "201";
    private static final String CC_MSG_ID_METHODTRIGGER69 = "202";
    private static final String CC_MSG_ID_METHODTRIGGER70 = "203";
    private static final String CC_MSG_ID_METHODTRIGGER71 = "204";
    private static final String CC_MSG_ID_METHODTRIGGER72 = "205";
    private static final String CC_MSG_ID_METHODTRIGGER73 = "206";
    private static final String CC_MSG_ID_METHODTRIGGER75 = "207";
    private static final String CC_MSG_ID_METHODTRIGGER76 = "208";
    private static final String CC_MSG_ID_UPDATETOKEN3 = "209";
    private static final String CC_MSG_ID_GETSCHEMA2 = "210";
    private static final String CC_MSG_ID_DELCONFIG2 = "211";
    private static final String CC_MSG_ID_GETOBJECTCLASSESBYNAME1 = "212";
    private static final String CC_MSG_ID_GETOBJECTCLASSESBYNAME2 = "213";
    private static final String CC_MSG_ID_DELETEENTRY3 = "214";
    private static final String CC_MSG_ID_DELETEENTRY4 = "215";
    private static final String CC_MSG_ID_DELETEENTRY5 = "216";
    private static final String CC_MSG_ID_ADDTOKEN = "217";
    private static final String CC_MSG_ID_DELETETOKEN1 = "218";
    private static final String CC_MSG_ID_DELETETOKEN2 = "219";
    private static final String CC_MSG_ID_DEASSIGNTOKEN1 = "220";
    private static final String CC_MSG_ID_GETUSER1 = "221";
    private static final String CC_MSG_ID_GETUSER2 = "222";
    private static final String CC_MSG_ID_PASTEENTRY2 = "223";
    private static final String CC_MSG_ID_PASTEENTRY3 = "224";
    private static final String CC_MSG_ID_PASTEENTRY4 = "225";
    private static final String CC_MSG_ID_PASTEENTRY5 = "226";
    private static final String CC_MSG_ID_PASTEENTRY6 = "227";
    private static final String CC_MSG_ID_PASTEENTRY7 = "228";
    private static final String CC_MSG_ID_DELETEENTRY7 = "229";
    private static final String CC_MSG_ID_DEASSIGNTOKEN = "230";
    private static final String CC_MSG_ID_UPDATETOKEN4 = "231";
    private static final String CC_MSG_ID_UPDATETOKEN5 = "232";
    private static final String CC_MSG_ID_UPDATETOKEN6 = "233";
    private static final String CC_MSG_ID_UPDATETOKEN7 = "234";
    private static final String CC_MSG_ID_UPDATETOKEN8 = "235";
    private static final String CC_MSG_ID_UPDATETOKEN9 = "236";
    private static final String CC_MSG_ID_CANNOTINSTALLLICENSE = "237";
    private static final String CC_MSG_ID_UPDATETOKEN10 = "238";
    private static final String CC_MSG_ID_GETPROPERTYDEFNVALUES1 = "239";
    private static final String CC_MSG_ID_GETTOKENLICENSESBYINTERNALLICNO1 = "240";
    private static final String CC_MSG_ID_GETTOKENLICENSESBYINTERNALLICNO2 = "241";
    private static final String CC_MSG_ID_GETCURRENTTOKENSBYINTERNALLICNO1 = "242";
    private static final String CC_MSG_ID_GETCURRENTTOKENSBYINTERNALLICNO2 = "243";
    private static final String CC_MSG_ID_DELETELICENSE5 = "244";
    private static final String CC_MSG_ID_DELETELICENSE6 = "245";
    private static final String CC_MSG_ID_DELETELICENSE7 = "246";
    private static final String CC_MSG_ID_INSTALLLIC6 = "247";
    private static final String CC_MSG_ID_UPGRADELIC1 = "248";
    private static final String CC_MSG_ID_UPGRADELIC2 = "249";
    private static final String CC_MSG_ID_UPGRADELIC3 = "250";
    private static final String CC_MSG_ID_UPGRADELIC4 = "251";
    private static final String CC_MSG_ID_GETUNALLOCATEDTOKENS1 = "252";
    private static final String CC_MSG_ID_GETUNALLOCATEDTOKENS2 = "253";
    private static final String CC_MSG_ID_GETLICENSEINFO2 = "254";
    private static final String CC_MSG_ID_RBXTOKEN = "255";
    private static final String CC_MSG_ID_CREATELOGCHANNEL = "256";
    private static final String CC_MSG_ID_DELETETOKEN3 = "257";
    private static final String CCMSG_ID_PASSIVATE_ERROR_1 = "258";
    private static final String CCMSG_ID_PASSIVATE_ERROR_2 = "259";
    private static final String CCMSG_ID_REMOVE_ERROR_1 = "260";
    private static final String CCMSG_ID_REMOVE_ERROR_2 = "261";
    private static final String CCMSG_ID_VERIFYRESPONSE10 = "262";
    private static final String CCMSG_ID_VERIFYRESPONSE11 = "263";
    private static final String CCMSG_ID_VERIFYRESPONSE12 = "264";
  private static final String CCMSG_ID_CONTROL_DIRECTIVE_ERROR_1 = "265";
  
  private static final String CCMSG_ID_TOKEN_ERROR = "266";
  private static final String CC_MSG_ID_TOKENDELETION = "267";
    private static final String CC_MSG_ID_CRYPTODEPLOYDEPTS = "268";
    private static final String CCMSG_ID_LICENSE_1 = "269";
    private static final String CCMSG_ID_LICENSE_2 = "270";
    private static final String CC_MSG_ID_PUTCONFIG3 = "271";
    private static final String CC_MSG_ID_DELCONFIG3 = "272";
    private static final String CC_MSG_ID_CRYPTODEPLOYLOCAL = "273";
    private static final String CC_MSG_ID_DELETEENTRY8 = "274";
    private static final String CC_MSG_ID_GETAVAILABLEALLOCATIONS1 = "275";
    private static final String CC_MSG_ID_GETAVAILABLEALLOCATIONS2 = "276";
    private static final String CC_MSG_ID_GETALLOCATIONSFOREXTLIC1 = "277";
    private static final String CC_MSG_ID_GETALLOCATIONSFOREXTLIC2 = "278";
    private static final String CC_MSG_ID_GETACTUALTOKENSFOREXTERNALLICENSE1 = "279";
    private static final String CC_MSG_ID_GETACTUALTOKENSFOREXTERNALLICENSE2 = "280";
    private static final String CC_MSG_ID_EXPORTTOKEN1 = "281";
    private static final String CC_MSG_ID_EXPORTTOKEN2 = "282";
    private static final String CC_MSG_ID_EXPORTTOKEN3 = "283";
    private static final String CC_MSG_ID_EXPORTTOKEN4 = "284";
    private static final String CC_MSG_ID_EXPORTTOKEN5 = "285";
    private static final String CC_MSG_ID_EXPORTTOKEN6 = "286";
 //////////////
 // BEGIN CLASS FIELDS
 //////////////

 private static final String CC_MSG_ID_EXPORTTOKEN7 = "287";
 private static final String CC_MSG_ID_EXPORTTOKEN8 = "288";
 private static final String CC_MSG_ID_EXPORTTOKEN9 = "289";
 private static final String CC_MSG_ID_ADDADMIN1    = "290";
 private static final String CC_MSG_ID_ADDADMIN2    = "291";
 private static final String CC_MSG_ID_DELETEFILTERTOKEN = "292";
 private static final String CC_MSG_ID_DELETEOPERATOR4 = "293";
 private static final String CC_MSG_ID_GETORGANIZATIONS1 = "294";
 private static final String CC_MSG_ID_GETORGANIZATIONS2 = "295";
 private static final String CC_MSG_ID_ADDTOKEN8         = "296";

 /**
  * Suffixes from 377 continue the method-trigger series: getPropertyDefnValues logs "378",
  * getTokenLicensesByInternalLicNo logs "379" and getCRYPTODeploy logs "387".
  */
 private static final String CC_MSG_ID_METHODTRIGGER77 = "377";
 private static final String CC_MSG_ID_METHODTRIGGER78 = "378";
 private static final String CC_MSG_ID_METHODTRIGGER79 = "379";
 private static final String CC_MSG_ID_METHODTRIGGER80 = "380";
 private static final String CC_MSG_ID_METHODTRIGGER81 = "381";
 private static final String CC_MSG_ID_METHODTRIGGER82 = "382";
 private static final String CC_MSG_ID_METHODTRIGGER83 = "383";
 private static final String CC_MSG_ID_METHODTRIGGER84 = "384";
 private static final String CC_MSG_ID_METHODTRIGGER85 = "385";
 private static final String CC_MSG_ID_METHODTRIGGER86 = "386";
 private static final String CC_MSG_ID_METHODTRIGGER87 = "387";
 private static final String CC_MSG_ID_METHODTRIGGER88 = "388";
 private static final String CC_MSG_ID_METHODTRIGGER89 = "389";
 private static final String CC_MSG_ID_METHODTRIGGER90 = "390";
 private static final String CC_MSG_ID_METHODTRIGGER91 = "391";
 private static final String CC_MSG_ID_METHODTRIGGER92 = "392";
 private static final String CC_MSG_ID_METHODTRIGGER93 = "393";
 private static final String CC_MSG_ID_METHODTRIGGER94 = "394";

 /**
  * Suffix "396" is the one isEnterpriseSystem() raises when the license manager cannot read the
  * license.
  */
 private static final String CC_MSG_ID_ISENTERPRISE1 = "395";
 private static final String CC_MSG_ID_ISENTERPRISE2 = "396";

 private static final String CC_MSG_ID_METHODTRIGGER95 = "397";
 /**
  * "398" and "399" wrap unexpected errors in getChildEntryList and getChildEntryListSize, and
  * "400" is the debug id getChildEntryListSize logs on entry.
  */
 private static final String CC_MSG_ID_GETCHILDENTRYLIST     = "398";
 private static final String CC_MSG_ID_GETCHILDENTRYLISTSIZE = "399";
 private static final String CC_MSG_ID_METHODTRIGGER96 = "400";

 // Space taken up by open entry lists
 private static final int OPEN_LIST_ENTRY_HANDLE_SPACE         = 10000;

 /**
  * Fixed handles for search lists. openSearchEntryList and openFilterEntryList always store a
  * token search under the key "9000" and a user search under "9001", so each bean holds at most
  * one search of each kind, and a new search closes the old one. Both values lie inside the 0 to
  * 9999 range from which child-list handles are drawn; the draw loop skips any key already in the
  * table, so it also steps over an open search list.
  */
 private static final int TOKEN_SEARCH_ENTRY_HANDLE = 9000;
 private static final int USER_SEARCH_ENTRY_HANDLE = 9001;


 /////////////
 // BEGIN INSTANCE FIELDS
 /////////////

 private   OperatorInfo  m_operatorInfo;

 /**
  * Session state, either AwaitingPassword (0) or Authenticated (1). checkForValidOperator and
  * checkAccess admit calls only in Authenticated. authenticateOperator and getChallenge() run only
  * in AwaitingPassword. postWebService always drops back to AwaitingPassword.
  */
 private int  m_nState;

 // The operator on whose behalf we're acting
 private String  m_strOperatorName;

 // Provides access to mailing APIs
 private MailerApi    m_mailerStorageApi;

 /**
  * Storage APIs kept by this class itself and set by the ejbCreate overloads from StorageFactory.
  * The token, user, license, organization, operator and container APIs are held through inherited
  * setters such as setTokenApi instead. passivate closes the connections of the permissions,
  * property, property-definition, token-template, mailer, set and token-usage APIs listed here.
  */
 private PermissionsStorageApi  m_permissionsStorageApi;
 private PropertyStorageApi  m_propertyStorageApi;
 private ServiceStorageApi m_serviceStorageApi;
 private PropertyDefnStorageApi m_propertyDefnStorageApi;
 private TokenTemplateStorageApi m_tokenTemplateStorageApi;
 private SetStorageApi m_setStorageApi;
 private TokenUsageStorageApi m_tokenUsageStorageApi;

 /**
  * Security filter created from this bean once the storage APIs are in place. Reads, creates,
  * updates and deletes of info objects go through its filterRead, filterCreate, filterModify and
  * filterDelete, which throw CCOperationException when the operator may not act. Each manager
  * below receives this same instance.
  */
 private SecurityFilter m_secFilter;

 /**
  * Managers for licenses, tokens, RSAManager imports, products, users and validation. Each is
  * constructed with this bean and m_secFilter. ProductsManager also receives the token and license
  * managers, so the create methods build those two first.
  */
 private LicenseManager m_licenseManager;
 private TokenManager m_tokenManager;
 private RSAManager m_rsaManager;
 private ProductsManager m_productsManager;
 private UserManager m_userManager;
 private ValidationManager m_validationManager;

 // Open list of entry handles
 private Hashtable m_htEntryListHandles = new Hashtable();

 /**
  * Source of the handles openChildEntryList draws between 0 and 9999; a handle already present in
  * the table is drawn again.
  */
 private Random  rand = new Random();

 /**
  * The two values m_nState takes.
  */
 static final private int AwaitingPassword = 0; 
 static final private int Authenticated = 1;


 /**
  * Static instance set by the no-argument ejbCreate when it succeeds. The ws methods and
  * isReplicaLicenseInstalled act through it, and wsTimeout sets it back to null so the next
  * no-argument create builds a new one. As a static field it is shared by every instance of the
  * class.
  */
 private static AdminBean s_singleton = null;
 /**
  * Timer that preWebService creates once, with 900000 ms (15 minutes). postWebService and a
  * repeated no-argument create reset it. wsTimeout stops it and clears this field.
  */
 private static WSTimer wsTimer = null;
 /**
  * Set only by the create that takes an anonymousToken flag, and only when StorageFactory returns
  * no user API. That create then also leaves the operator and container APIs null and keeps the
  * empty default operator record.
  */
 private boolean isLocalLogin = false; 

 /**
  * Base for every message id in this class; CCUniqueMsgId(sm_umiBase, suffix) pairs it with a
  * suffix such as "005".
  */
 private static final CCUmiBase sm_umiBase   = new CCUmiBase("004", "003");
 /**
  * Prebuilt id with suffix "008". getChallenge() throws it for operators that log on by password,
  * and getPswdLogonMsgId returns it.
  */
 private static final CCUniqueMsgId umiPswdLogon      = new CCUniqueMsgId("004", "003", "008");
 /**
  * Prebuilt id with suffix "012", used for the audit error written when an entry list cannot be
  * built.
  */
 static final CCUniqueMsgId umiEntryList      = new CCUniqueMsgId("004", "003", "012");

 // cached class objects for home lookups
 static Class class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome;
 /**
  * Cached Class objects for the home lookups. Each getHome call tests its field and, while the
  * field is still null, loads the class through class$ and stores it, so the load happens on first
  * use only; for example CAServerHome is loaded on the first ejbCreate.
  */
 static Class class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome;
 static Class class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployLocalHome;
 static Class class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployHome;
 static Class class$com$drarinor$cryptoadmin$appserver$ejb$MessagingSystemHome;
 static Class class$java$lang$String;
 /**
  * Loads a class by its fully qualified name. A ClassNotFoundException becomes a
  * NoClassDefFoundError with the original exception as its cause, so the inline lookups need no
  * checked-exception handling.
  */
 static Class class$(String className)
 {
   try { return Class.forName(className); }
   catch (ClassNotFoundException e) { throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e); }
 }


 ////////////
 // EJB CALLBACKS
 ////////////
 public void ejbCreate() throws CreateException
 {
       // Only the first no-argument create sets the bean up. While s_singleton is set, a later
       // create does nothing except reset the web-service timer, when one exists, and this new
       // instance stays unconfigured.
       if (AdminBean.getSingleton() == null) {
           // The internal operator name. preWebService checks for it and then switches the
           // singleton to the admin operator.
           String strOperatorName = "<internal>";
           // Only CCException is caught around the CAServer lookup, and it is only printed.
           // Creation then continues, so the bean can exist without a CAServer reference; other
           // exceptions leave the method.
           try
           {
             CAServerLocal caServerLocal = ((CAServerHome)getHome("CAServerLocal",
                     class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome == null
                     ? (class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CAServerHome"))
                     : class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome)).create();
             setCAServerLocal(caServerLocal);
             CCBeanProgram.getInstance(this);
           }
           catch (CCException ce) { ce.printStackTrace();}
           // initBean records the operator name and sets the session details before StorageFactory
           // is handed this bean below.
           initBean(strOperatorName);
           // always log in as an internal operator
           m_operatorInfo = new OperatorInfo();

           // All remaining wiring is in one try, so any failure becomes a CreateException. A
           // storage failure is logged with suffix 005 and anything else with 007.
           try
           {
            ////////////
            // LOCATE & CONNECT TO EJB'S
            ////////////
           setCnSMgrLocal(((ConfigAndStatusLocalHome)getHome("ConfigAndStatusLocal",
                   class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome == null
                   ? (class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome"))
                   : class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome)).create());
           // StorageFactory returns an API for each integer code, and the result is cast to the
           // interface its setter expects, for example 13 to TokenStorageApi. A code that yields
           // the wrong type fails with ClassCastException, which the Throwable handler turns into
           // a CreateException.
           setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(13, this));
           setUserApi((UserStorageApi) StorageFactory.getStorageApi(16, this));
           setLicenseApi((LicenseStorageApi) StorageFactory.getStorageApi(3, this));
           setOrganizationApi((OrganizationStorageApi) StorageFactory.getStorageApi(8, this));
           setOperatorApi((OperatorStorageApi) StorageFactory.getStorageApi(6, this));
           setContainerApi((ContainerStorageApi) StorageFactory.getStorageApi(18, this));
           setPermissionsApi((PermissionsStorageApi) StorageFactory.getStorageApi(9, this));
           setPropertyApi((PropertyStorageApi) StorageFactory.getStorageApi(10, this));
           setServiceApi((ServiceStorageApi) StorageFactory.getStorageApi(54, this));
           setPropertyDefnApi((PropertyDefnStorageApi) StorageFactory.getStorageApi(11, this));
           setTokenTemplateApi((TokenTemplateStorageApi)StorageFactory.getStorageApi(15, this));
           setMailerApi((MailerApi) StorageFactory.getStorageApi(5, this));
           setSetStorageApi((SetStorageApi)StorageFactory.getStorageApi(22, this));
           setTokenUsageStorageApi((TokenUsageStorageApi)StorageFactory.getStorageApi(45, this));

           // The filter is built after every storage API is set and before the managers, each of
           // which receives it.
           m_secFilter = new SecurityFilter(this);
           m_licenseManager = new LicenseManager(this, m_secFilter);
           m_tokenManager = new TokenManager(this, m_secFilter);
           m_rsaManager = new RSAManager(this, m_secFilter);
           // ProductsManager is given the token and license managers built just above.
           m_productsManager = new ProductsManager(this, m_secFilter, m_tokenManager, m_licenseManager);
           m_userManager = new UserManager(this, m_secFilter);
           m_validationManager = new ValidationManager(this, m_secFilter);
 
           // Configuration for the "MgtServer" entity comes from the ConfigAndStatus bean, so
           // setCnSMgrLocal must have run first.
           setConfiguration(getCnSMgrLocal().retrieveConfigurationProperties("MgtServer"));
           // The singleton starts out awaiting a password; preWebService marks it authenticated
           // for each web-service call.
           setState(AwaitingPassword);
           // Published only after every step above succeeded. A failed create leaves s_singleton
           // null, so the next no-argument create tries again.
           s_singleton = this;
         } catch (CCStorageException cce)
           {
            cce.log(new CCUniqueMsgId(sm_umiBase, "005"),
                    "Admin bean creation failed for operator '" + strOperatorName + "'; " + cce.getMessage());
            throw new CreateException(cce.getMessage());
           } //catch
           catch (Throwable t)
           {
              CCException cce = new CCException(new CCUniqueMsgId(sm_umiBase, "007"),
                                                "Unexpected error during Admin bean creation; " + t.getMessage(), t);
              cce.log();
              throw new CreateException(cce.getMessage());
           }
       } else if (wsTimer != null) {
            // A repeated no-argument create only postpones the web-service timeout.
            wsTimer.reset();
        } // else
 }//end ejbCreate()

 /**
  * Creates a session for a named operator. The operator record is read by name, its name,
  * anonymity flag and LDAP settings are copied into the inherited session state, and the bean then
  * waits for authenticateOperator. Storage failures end creation with a CreateException carrying
  * suffix 005; anything else uses 007.
  */
 public void ejbCreate(String strOperatorName) throws CreateException
 {
     strOperatorName.toLowerCase();

       try
       {
         // As in the no-argument create, only CCException from the CAServer lookup is caught and
         // printed, and creation continues.
         CAServerLocal caServerLocal = ((CAServerHome)getHome("CAServerLocal",
                 class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome == null
                 ? (class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CAServerHome"))
                 : class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome)).create();
         setCAServerLocal(caServerLocal);
         CCBeanProgram.getInstance(this);
       }
       catch (CCException ce) { ce.printStackTrace();}
       // initBean records the operator name before any storage API is requested.
       initBean(strOperatorName);
       // Placeholder record, replaced below by the stored one once the operator API exists.
       m_operatorInfo = new OperatorInfo();

       try
       {
        ////////////
        // LOCATE & CONNECT TO EJB'S
        ////////////
        setCnSMgrLocal(((ConfigAndStatusLocalHome)getHome("ConfigAndStatusLocal",
                class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome == null
                ? (class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome"))
                : class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome)).create());
        // locate a TokenStorageApi implementation
         setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(13, this));
         // The user, license, organization and operator APIs are obtained before the operator
         // record is read; the container and remaining APIs follow.
         setUserApi((UserStorageApi) StorageFactory.getStorageApi(16, this));
         setLicenseApi((LicenseStorageApi) StorageFactory.getStorageApi(3, this));
         setOrganizationApi((OrganizationStorageApi) StorageFactory.getStorageApi(8, this));
       // locate an operator API implementation
         setOperatorApi((OperatorStorageApi) StorageFactory.getStorageApi(6, this));
         // The operator API must be set before this lookup. A lookup that fails with
         // CCStorageException ends creation with suffix 005.
         m_operatorInfo = getOperatorApi().retrieveOperator(strOperatorName);
         // The operator's name, anonymity flag and LDAP URL, user and password are placed in the
         // session before the container API is requested on the next lines.
         setCalledByOperator(true);
         setOperatorName(m_operatorInfo.getOperatorName());
         setAnonymous(m_operatorInfo.isAnonymous());
         setLDAPURL(m_operatorInfo.getLDAPURL());
         setLDAPUser(m_operatorInfo.getLDAPUser());
         setLDAPPassword(m_operatorInfo.getLDAPPassword());
         setContainerApi((ContainerStorageApi) StorageFactory.getStorageApi(18, this));         
         setPermissionsApi((PermissionsStorageApi) StorageFactory.getStorageApi(9, this));
         setPropertyApi((PropertyStorageApi) StorageFactory.getStorageApi(10, this));
         setServiceApi((ServiceStorageApi) StorageFactory.getStorageApi(54, this));
         setPropertyDefnApi((PropertyDefnStorageApi) StorageFactory.getStorageApi(11, this));
         setTokenTemplateApi((TokenTemplateStorageApi)StorageFactory.getStorageApi(15, this));
         setMailerApi((MailerApi) StorageFactory.getStorageApi(5, this));
         setSetStorageApi((SetStorageApi)StorageFactory.getStorageApi(22, this));
         setTokenUsageStorageApi((TokenUsageStorageApi)StorageFactory.getStorageApi(45, this));

         // The filter and all six managers are built only after every storage API is set.
         m_secFilter = new SecurityFilter(this);
         m_licenseManager = new LicenseManager(this, m_secFilter);
         m_tokenManager = new TokenManager(this, m_secFilter);
         m_rsaManager = new RSAManager(this, m_secFilter);
         m_productsManager = new ProductsManager(this, m_secFilter, m_tokenManager, m_licenseManager);
         m_userManager = new UserManager(this, m_secFilter);
         m_validationManager = new ValidationManager(this, m_secFilter);

         setConfiguration(getCnSMgrLocal().retrieveConfigurationProperties("MgtServer"));
         // Unlike the anonymousToken create, this one leaves the bean waiting for
         // authenticateOperator.
         setState(AwaitingPassword);

     } catch (CCStorageException cce)
       {
        cce.log(new CCUniqueMsgId(sm_umiBase, "005"),
                "Admin bean creation failed for operator '" + strOperatorName + "'; " + cce.getMessage());
        throw new CreateException(cce.getMessage());
       } //catch
       catch (Throwable t)
       {
          CCException cce = new CCException(new CCUniqueMsgId(sm_umiBase, "007"),
                                            "Unexpected error during Admin bean creation; " + t.getMessage(), t);
          cce.log();
          throw new CreateException(cce.getMessage());
       }
 }//end ejbCreate()

 /**
  * Creates a session that is authenticated at once, without a password check, and passes
  * anonymousToken to every StorageFactory call. When no user API comes back the session becomes a
  * local login with no operator or container API, and the empty default OperatorInfo is kept.
  */
 public void ejbCreate(String strOperatorName, boolean anonymousToken) throws CreateException
 {
    strOperatorName.toLowerCase();

       try
       {
         // Only CCException from the CAServer lookup is caught and printed here; creation
         // continues without that reference.
         CAServerLocal caServerLocal = ((CAServerHome)getHome("CAServerLocal",
                 class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome == null
                 ? (class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CAServerHome"))
                 : class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome)).create();
         setCAServerLocal(caServerLocal);
         CCBeanProgram.getInstance(this);
       }
       catch (CCException ce) { ce.printStackTrace();}
       initBean(strOperatorName);
       m_operatorInfo = new OperatorInfo(); // default

       try
       {
        ////////////
        // LOCATE & CONNECT TO EJB'S
        ////////////
        setCnSMgrLocal(((ConfigAndStatusLocalHome)getHome("ConfigAndStatusLocal",
                class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome == null
                ? (class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome"))
                : class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome)).create());

        // locate a TokenStorageApi implementation
         setTokenApi((TokenStorageApi) StorageFactory.getStorageApi(13, this, anonymousToken));
         // The license, organization and user APIs are requested with the same anonymousToken flag
         // as the token API.
         setLicenseApi((LicenseStorageApi) StorageFactory.getStorageApi(3, this, anonymousToken));
         setOrganizationApi((OrganizationStorageApi) StorageFactory.getStorageApi(8, this, anonymousToken));
         setUserApi((UserStorageApi) StorageFactory.getStorageApi(16, this, anonymousToken));

         if (getUserApi() != null) { // then we have an operator api
            setOperatorApi((OperatorStorageApi) StorageFactory.getStorageApi(6, this, anonymousToken));
            setContainerApi((ContainerStorageApi) StorageFactory.getStorageApi(18, this, anonymousToken));
         } else {
            // With no user API, the operator and container APIs are set to null and isLocalLogin
            // is set. Methods that call getOperatorApi or getContainerApi in this session then
            // receive null.
            setOperatorApi(null);
            setContainerApi(null);
            isLocalLogin = true;
         }

         // The stored operator record is read only when an operator API exists; otherwise
         // m_operatorInfo stays the default created above.
         if (getOperatorApi() != null) {
            m_operatorInfo = getOperatorApi().retrieveOperator(strOperatorName);
            setOperatorName(m_operatorInfo.getOperatorName());
            setAnonymous(m_operatorInfo.isAnonymous());
            setLDAPURL(m_operatorInfo.getLDAPURL());
            setLDAPUser(m_operatorInfo.getLDAPUser());
            setLDAPPassword(m_operatorInfo.getLDAPPassword());
         }
          // setCalledByOperator(true) runs on both branches, after any operator data has been
          // copied.
          setCalledByOperator(true);

         setPermissionsApi((PermissionsStorageApi) StorageFactory.getStorageApi(9, this, anonymousToken));
         setPropertyApi((PropertyStorageApi) StorageFactory.getStorageApi(10, this, anonymousToken));
         setServiceApi((ServiceStorageApi) StorageFactory.getStorageApi(54, this, anonymousToken));
         setPropertyDefnApi((PropertyDefnStorageApi) StorageFactory.getStorageApi(11, this, anonymousToken));
         setTokenTemplateApi((TokenTemplateStorageApi)StorageFactory.getStorageApi(15, this, anonymousToken));
         setMailerApi((MailerApi) StorageFactory.getStorageApi(5, this, anonymousToken));
         setSetStorageApi((SetStorageApi)StorageFactory.getStorageApi(22, this, anonymousToken));
         setTokenUsageStorageApi((TokenUsageStorageApi)StorageFactory.getStorageApi(45, this, anonymousToken));

         m_secFilter = new SecurityFilter(this);
         m_licenseManager = new LicenseManager(this, m_secFilter);
         // With a user API the token, RSA and user managers use their two-argument constructors.
         // Without one they get the three-argument form, whose flag is always false on that branch
         // because it re-evaluates the same null test.
         if (getUserApi() != null) {
            m_tokenManager = new TokenManager(this, m_secFilter);
            m_rsaManager = new RSAManager(this, m_secFilter);
            m_userManager = new UserManager(this, m_secFilter);           
         } else {
            m_tokenManager = new TokenManager(this, m_secFilter, (getUserApi() != null));
            m_rsaManager = new RSAManager(this, m_secFilter, (getUserApi() != null));
            m_userManager = new UserManager(this, m_secFilter, (getUserApi() != null));
         }
         // ProductsManager and ValidationManager are built the same way on both branches.
         m_productsManager = new ProductsManager(this, m_secFilter, m_tokenManager, m_licenseManager);
         m_validationManager = new ValidationManager(this, m_secFilter);

         setConfiguration(getCnSMgrLocal().retrieveConfigurationProperties("MgtServer"));

         // There is no password step: the session is Authenticated as soon as creation succeeds.
         setState(Authenticated);
     } catch (CCStorageException cce)
       {
        cce.log(new CCUniqueMsgId(sm_umiBase, "005"),
                "Admin bean creation failed for operator '" + strOperatorName + "'; " + cce.getMessage());
        throw new CreateException(cce.getMessage());
       } //catch
       catch (Throwable t)
       {
          CCException cce = new CCException(new CCUniqueMsgId(sm_umiBase, "007"),
                                            "Unexpected error during Admin bean creation; " + t.getMessage(), t);
          cce.log();
          throw new CreateException(cce.getMessage());
       }
 }//end ejbCreate()

    /**
     * The order matters. initBean must set m_strOperatorName before the operator record is fetched
     * by that name. The record must be loaded before setState(AwaitingPassword) and authenticateOperator, which
     * read it. A CCException while getting the CAServer local is only printed, and creation
     * carries on.
     */
    public void ejbCreate(String strOperatorName, String pswd) throws CreateException {
        strOperatorName.toLowerCase();
        try {
            // As in the other creates, only CCException from the CAServer lookup is caught and
            // printed, and creation continues.
            setCAServerLocal(((CAServerHome)getHome("CAServerLocal", class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CAServerHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome)).create());
            CCBeanProgram.getInstance(this);
        } catch (CCException e) {
            e.printStackTrace();
        }
        initBean(strOperatorName);
        this.m_operatorInfo = new OperatorInfo();
        // Inside this try the storage APIs, the filter, the license, product and validation
        // managers and the configuration are set up first; the operator API and the password check
        // come last.
        try {
            setCnSMgrLocal(((ConfigAndStatusLocalHome)getHome("ConfigAndStatusLocal", class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome)).create());
            setTokenApi((TokenStorageApi)StorageFactory.getStorageApi(13, this));
            setLicenseApi((LicenseStorageApi)StorageFactory.getStorageApi(3, this));
            setOrganizationApi((OrganizationStorageApi)StorageFactory.getStorageApi(8, this));
            setCalledByOperator(true);
            setPermissionsApi((PermissionsStorageApi)StorageFactory.getStorageApi(9, this));
            setPropertyApi((PropertyStorageApi)StorageFactory.getStorageApi(10, this));
            setServiceApi((ServiceStorageApi)StorageFactory.getStorageApi(54, this));
            setPropertyDefnApi((PropertyDefnStorageApi)StorageFactory.getStorageApi(11, this));
            setTokenTemplateApi((TokenTemplateStorageApi)StorageFactory.getStorageApi(15, this));
            setMailerApi((MailerApi)StorageFactory.getStorageApi(5, this));
            setSetStorageApi((SetStorageApi)StorageFactory.getStorageApi(22, this));
            setTokenUsageStorageApi((TokenUsageStorageApi)StorageFactory.getStorageApi(45, this));
            // Only the license, product and validation managers are built in this create.
            this.m_secFilter = new SecurityFilter(this);
            this.m_licenseManager = new LicenseManager(this, this.m_secFilter);
            this.m_productsManager = new ProductsManager(this, this.m_secFilter, this.m_tokenManager, this.m_licenseManager);
            this.m_validationManager = new ValidationManager(this, this.m_secFilter);
            setConfiguration(getCnSMgrLocal().retrieveConfigurationProperties("MgtServer"));
            // The operator API is the last API obtained, immediately before the record is read.
            setOperatorApi((OperatorStorageApi)StorageFactory.getStorageApi(6, this));
            this.m_operatorInfo = getOperatorApi().retrieveOperator(this.m_strOperatorName);
            setOperatorName(this.m_operatorInfo.getOperatorName());
            setState(AwaitingPassword);
            // A rejected password or wrong state throws out of authenticateOperator and ends
            // creation with a CreateException through one of the handlers below.
            authenticateOperator(pswd.toCharArray());
        } catch (CCStorageException ex) {
            ex.log(new CCUniqueMsgId(sm_umiBase, "005"), new StringBuffer().append("Admin bean creation failed for operator '").append(strOperatorName).append("'; ").append(ex.getMessage()).toString());
            throw new CreateException(ex.getMessage());
        } catch (Throwable e2) {
            CCException e1 = new CCException(new CCUniqueMsgId(sm_umiBase, "007"), new StringBuffer().append("Unexpected error during Admin bean creation; ").append(e2.getMessage()).toString(), e2);
            e1.log();
            throw new CreateException(e1.getMessage());
        }
    }

    /**
     * Clears the ConfigAndStatus reference and the entry-list table and then sets the table to
     * null, so any list method called after removal fails on the null table.
     */
    public void ejbRemove() {
        setCnSMgrLocal(null);
        this.m_htEntryListHandles.clear();
        this.m_htEntryListHandles = null;
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "135"), "Method trigger: AdminBean.ejbRemove");
    }

    /**
     * Re-acquires the CAServer and ConfigAndStatus local beans and reloads the operator record by
     * m_strOperatorName, because ejbPassivate dropped m_operatorInfo. A CreateException while
     * re-acquiring the beans is only logged with suffix 131. A storage failure while reloading the
     * operator throws EJBException, which fails the activation.
     */
    public void ejbActivate() {
        try {
            setCAServerLocal(((CAServerHome)getHome("CAServerLocal", class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CAServerHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$CAServerHome)).create());
            setCnSMgrLocal(((ConfigAndStatusLocalHome)getHome("ConfigAndStatusLocal", class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.ConfigAndStatusLocalHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$ConfigAndStatusLocalHome)).create());
        } catch (CreateException e) {
            getOperationalLogger().error(new CCUniqueMsgId(AdminBean.sm_umiBase, "131"), "Activation error.", getAdditionalInfo(), e);
        }
        try {
            // The operator API is fetched again before the record is read.
            setOperatorApi((OperatorStorageApi)StorageFactory.getStorageApi(6, this));
            this.m_operatorInfo = getOperatorApi().retrieveOperator(this.m_strOperatorName);
            setCalledByOperator(true);
            setOperatorName(this.m_operatorInfo.getOperatorName());
        } catch (CCStorageException ex) {
            ex.log(new CCUniqueMsgId(sm_umiBase, "006"), new StringBuffer().append("Admin bean creation failed for operator '").append(this.m_strOperatorName).append("'.").toString());
            throw new EJBException(ex);
        }
        // The superclass activation runs last, after the operator record is restored.
        super.ejbActivate();
    }

    /**
     * Drops the operator record before the superclass passivates; ejbActivate reads it again by
     * name.
     */
    public void ejbPassivate() {
        this.m_operatorInfo = null;
        super.ejbPassivate();
    }

    /**
     * Closes the connection of each storage API held by this class that was set, skipping those
     * still null, then calls the superclass passivate.
     */
    public void passivate() {
        setCnSMgrLocal(null);
        if (this.m_permissionsStorageApi != null) {
            this.m_permissionsStorageApi.closeConnection();
        }
        if (this.m_propertyStorageApi != null) {
            this.m_propertyStorageApi.closeConnection();
        }
        if (this.m_propertyDefnStorageApi != null) {
            this.m_propertyDefnStorageApi.closeConnection();
        }
        if (this.m_tokenTemplateStorageApi != null) {
            this.m_tokenTemplateStorageApi.closeConnection();
        }
        if (this.m_mailerStorageApi != null) {
            this.m_mailerStorageApi.closeConnection();
        }
        if (this.m_setStorageApi != null) {
            this.m_setStorageApi.closeConnection();
        }
        if (this.m_tokenUsageStorageApi != null) {
            this.m_tokenUsageStorageApi.closeConnection();
        }
        super.passivate();
    }

    private int getState() {
        return this.m_nState;
    }

    private void setState(int nState) {
        this.m_nState = nState;
    }

    private static AdminBean getSingleton() {
        return s_singleton;
    }

    private static void setSingleton(AdminBean bean) {
        s_singleton = bean;
    }

    public OperatorInfo getOperatorInfo() {
        return this.m_operatorInfo;
    }

    public void setOperatorInfo(OperatorInfo operatorInfo) {
        this.m_operatorInfo = operatorInfo;
    }

    /**
     * Reads the name from the operator record, so the record must be set; between ejbPassivate and
     * ejbActivate it is null.
     */
    public String getOperatorName() {
        return getOperatorInfo().getOperatorName();
    }

    public PermissionsStorageApi getPermissionsApi() {
        return this.m_permissionsStorageApi;
    }

    public PropertyDefnStorageApi getPropertyDefnApi() {
        return this.m_propertyDefnStorageApi;
    }

    public PropertyStorageApi getPropertyApi() {
        return this.m_propertyStorageApi;
    }

    public TokenTemplateStorageApi getTokenTemplateApi() {
        return this.m_tokenTemplateStorageApi;
    }

    public MailerApi getMailerApi() {
        return this.m_mailerStorageApi;
    }

    public SetStorageApi getSetStorageApi() {
        return this.m_setStorageApi;
    }

    public LicenseManager getLicenseManager() {
        return this.m_licenseManager;
    }

    public TokenManager getTokenManager() {
        return this.m_tokenManager;
    }

    public RSAManager getRSAManager() {
        return this.m_rsaManager;
    }

    public ProductsManager getProductsManager() {
        return this.m_productsManager;
    }

    public UserManager getUserManager() {
        return this.m_userManager;
    }

    public ValidationManager getValidationManager() {
        return this.m_validationManager;
    }

    public void setPermissionsApi(PermissionsStorageApi permissionsAPI) {
        this.m_permissionsStorageApi = permissionsAPI;
    }

    public void setPropertyDefnApi(PropertyDefnStorageApi propertyDefnAPI) {
        this.m_propertyDefnStorageApi = propertyDefnAPI;
    }

    public void setPropertyApi(PropertyStorageApi propertyAPI) {
        this.m_propertyStorageApi = propertyAPI;
    }

    public void setServiceApi(ServiceStorageApi m_serviceStorageApi) {
        this.m_serviceStorageApi = m_serviceStorageApi;
    }

    public void setTokenTemplateApi(TokenTemplateStorageApi tokenTemplateAPI) {
        this.m_tokenTemplateStorageApi = tokenTemplateAPI;
    }

    public void setMailerApi(MailerApi m_mailerStorageApi) {
        this.m_mailerStorageApi = m_mailerStorageApi;
    }

    public void setSetStorageApi(SetStorageApi setStorageAPI) {
        this.m_setStorageApi = setStorageAPI;
    }

    public void setTokenManager(TokenManager tokenManager) {
        this.m_tokenManager = tokenManager;
    }

    /**
     * Moves the session from AwaitingPassword to Authenticated. Logon mode 0 checks chPswd against
     * the stored operator password. Any other mode treats the characters as a token response for
     * the operator's token name and organization and lets checkTokenResponse2 decide. Each outcome
     * is written to the audit log.
     */
    public void authenticateOperator(char[] chPswd) throws CCTokenException, CCAuthRejectException, CCAdminInvalidStateException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "137"), "Method trigger: AdminBean.authenticateOperator");
        // A second call after success is refused and audited with suffix 003; the state must
        // return to AwaitingPassword before another authentication.
        if (getState() != AwaitingPassword) {
            getAuditLogger().info(new CCUniqueMsgId(AdminBean.sm_umiBase, "003"), new StringBuffer().append("Operator authentication attempted while operator '").append(getOperatorName()).append("' logged on.").toString(), getAdditionalInfo());
            throw new CCAdminInvalidStateException(new CCUniqueMsgId(AdminBean.sm_umiBase, "004"), new StringBuffer().append("Operator '").append(getOperatorName()).append(" is already authenticated.").toString());
        }
        if (getOperatorInfo().getLogonMode() == 0) {
            // A wrong password is audited with suffix 009 and thrown as CCAuthRejectException with
            // 010, leaving the state unchanged.
            if (!getOperatorInfo().checkPassword(chPswd)) {
                getAuditLogger().info(new CCUniqueMsgId(AdminBean.sm_umiBase, "009"), new StringBuffer().append("Invalid password submitted for operator '").append(getOperatorName()).append("'.").toString(), getAdditionalInfo());
                throw new CCAuthRejectException(new CCUniqueMsgId(AdminBean.sm_umiBase, "010"), new StringBuffer().append("Invalid password submitted for operator '").append(getOperatorName()).append("'.").toString());
            }
        } else {
            // The response is checked with no supplied challenge and a challenge count of 0; a
            // rejection throws out of this method before the state changes.
            checkTokenResponse2(getOperatorInfo().getTokenName(), getOperatorInfo().getOrgName(), new String(chPswd), null, 0);
        }
        // Reached only when neither the password check nor the token check threw.
        setState(Authenticated);
        getAuditLogger().info(new CCUniqueMsgId(AdminBean.sm_umiBase, "011"), new StringBuffer().append("Operator '").append(getOperatorName()).append("' authenticated.").toString(), getAdditionalInfo());
    }

    /**
     * Records the operator name that ejbActivate and the password create use to load the operator.
     * It then tags the session's additional info with the host "Admin" and protocol "SessionBean"
     * and calls initSession. preWebService calls it again with "admin".
     */
    public void initBean(String userName) {
        this.m_strOperatorName = userName;
        String host = "Admin";
        String protocol = "SessionBean";
        setAdditionalInfo(userName, host, protocol);
        initSession();
    }

    public static final CCUniqueMsgId getPswdLogonMsgId() {
        return umiPswdLogon;
    }

    /**
     * Guard at the top of most operations. It passes only in the Authenticated state and otherwise
     * throws a CCServerException that carries no message id, so whenever it returns, the value is
     * true.
     */
    private boolean checkForValidOperator() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "139"), "Method trigger: AdminBean.checkForValidOperator");
        boolean valid = getState() == Authenticated;
        if (!valid) {
            throw new CCServerException("Operator not in valid state.");
        }
        return valid;
    }

    /**
     * Creates a local CRYPTODeploy bean bound to this bean's local object and current operator
     * record. It performs no state check of its own.
     */
    public CRYPTODeployLocal getCRYPTODeploy() throws CreateException, CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "387"), "Method trigger: AdminBean.getCRYPTODeploy");
        return ((CRYPTODeployLocalHome)getHome("CRYPTODeployLocal", class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployLocalHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployLocalHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CRYPTODeployLocalHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployLocalHome)).create(getSessionContext().getEJBLocalObject(), getOperatorInfo());
    }

    /**
     * Remote form: it requires an authenticated session, then passes the same local object and
     * operator record to the remote home's create.
     */
    public CRYPTODeployRemote getCRYPTODeployRemote() throws CCServerException, CreateException, RemoteException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "388"), "Method trigger: AdminBean.getCRYPTODeployRemote");
        checkForValidOperator();
        EJBLocalObject ejbLocalObject = getSessionContext().getEJBLocalObject();
        return ((CRYPTODeployHome)getHome("CRYPTODeploy", class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployHome == null ? (class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployHome = class$("com.drarinor.cryptoadmin.appserver.ejb.CRYPTODeployHome")) : class$com$drarinor$cryptoadmin$appserver$ejb$CRYPTODeployHome)).create(ejbLocalObject, getOperatorInfo());
    }

    /**
     * Returns the department sets the operator may read: the full list from the set storage API is
     * narrowed by filterRead, and any failure is wrapped with suffix 268.
     */
    public Vector getCRYPTODeployDepartments() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "386"), "Method trigger: AdminBean.getCRYPTODeployDepartments");
        checkForValidOperator();
        Vector setnames = null;
        try {
            setnames = getSetStorageApi().retrieveAllSets();
            setnames = this.m_secFilter.filterRead(setnames);
            return setnames;
        } catch (Throwable e) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "268"), "Error retrieving all CRYPTODeploy departments.", e);
        }
    }

    /**
     * Same state test as checkForValidOperator, but it raises suffix 133 and returns nothing.
     */
    public void checkAccess() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "140"), "Method trigger: AdminBean.checkAccess");
        if (getState() != Authenticated) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "133"), "Operator not in valid state.");
        }
    }

    /**
     * Reads the container's root DN, fetches that entry and passes it through filterRead. Storage,
     * filter and other failures get suffixes 014, 096 and 097. The open-list methods call it when
     * the search base is null.
     */
    public CCEntry getRootEntry() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "141"), "Method trigger: AdminBean.getRootEntry");
        checkForValidOperator();
        CCEntry entry = null;
        try {
            CCDN rootDN = getContainerApi().getRootDN();
            entry = getContainerApi().retrieveEntry(rootDN);
            entry = this.m_secFilter.filterRead(entry);
            return entry;
        } catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "014"), "Error retrieving root entry.", ex);
        } catch (CCOperationException ex2) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "096"), "SecurityFilter error.", ex2);
        } catch (Throwable e) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "097"), "Unexpected server error.", e);
        }
    }

    /**
     * Searches with scope 0 and the other arguments unchanged.
     */
    public int openSearchEntryList(CCDN searchBase, CCAttributeSet attrsGet, CCAttributeSet attrsSearch, boolean containersOnly) throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "142"), "Method trigger: AdminBean.openSearchEntryList");
        return openSearchEntryList(0, searchBase, attrsGet, attrsSearch, containersOnly);
    }

    /**
     * Opens a search list and returns its fixed handle. The info type found in attrsGet picks 9001
     * for users or 9000 for tokens. Any list already stored under that handle is closed and
     * replaced, and a null searchBase starts at the root entry. Callers then page with
     * getNextChildEntryList and release the list with closeChildEntryList.
     */
    public int openSearchEntryList(int scope, CCDN searchBase, CCAttributeSet attrsGet, CCAttributeSet attrsSearch, boolean containersOnly) throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(AdminBean.sm_umiBase, "142"), "Method trigger: AdminBean.openSearchEntryList");
        checkForValidOperator();
        EntryList list = null;
        String listKey = null;
        int retVal = 0;
        try {
            try {
                // searchObjectType returns -1 for a null attrsGet, which matches neither type and
                // is refused.
                int nSearchType = searchObjectType(attrsGet);
                if (nSearchType == InfoBase.INFO_USER) {
                    retVal = USER_SEARCH_ENTRY_HANDLE;
                    listKey = String.valueOf(retVal);
                } else {
                    if (nSearchType != InfoBase.INFO_TOKEN) {
                        // This CCServerException is caught by the outer Throwable handler and
                        // rethrown wrapped under suffix 016.
                        throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "015"), "Unsupport search type.");
                    }
                    retVal = TOKEN_SEARCH_ENTRY_HANDLE;
                    listKey = String.valueOf(retVal);
                }
                // Opening a second search of the same kind closes the first; a caller still paging
                // through it gets the new list under the same handle.
                list = (EntryList)this.m_htEntryListHandles.get(listKey);
                if (list != null) {
                    list.close();
                    this.m_htEntryListHandles.remove(listKey);
                }
                if (searchBase == null) {
                    searchBase = getRootEntry().getCCDN();
                }
                // A CCStorageException while building the list is written to the audit log under
                // umiEntryList before it is wrapped.
                list = new EntryList(scope, searchBase, getContainerApi(), attrsGet, attrsSearch);
                this.m_htEntryListHandles.put(listKey, list);
                return retVal;
            } catch (CCStorageException e1) {
                String strError = e1.getMessage();
                getAuditLogger().error(umiEntryList, strError);
                throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "015"), "Unable to create list of entries.", e1);
            }
        } catch (Throwable e2) {
            throw new CCServerException(new CCUniqueMsgId(AdminBean.sm_umiBase, "016"), "Unexpected server error.", e2);
        }
    }


	//Open entry lists, keyed by their handle as a String




	/*
	 * Closes and drops every list that was created more than five minutes ago.
	 */
	private void cleanupEntryList(){
		// Removal during the walk is done through the table itself while the keys Enumeration
		// continues.
		Enumeration keys = m_htEntryListHandles.keys();
		// The fixed search handles 9000 and 9001 live in the same table and expire under the same
		// rule.
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			EntryList list = (EntryList)m_htEntryListHandles.get(key);
			// Expiry is creation time plus 300000 ms: a list created at 1,000,000 ms on the clock
			// is dropped by the first sweep after 1,300,000 ms, even if a caller is still paging
			// through it.
			long dateExpire = list.getListCreationDate().getTime() + 5 * 60 * 1000L;
			Date dateNow = Calendar.getInstance().getTime();
			if(dateNow.getTime() > dateExpire){
				// The list is closed before its key is removed, so no expired list remains
				// reachable through its handle.
				list.close();
				m_htEntryListHandles.remove(key);
			}
		}	//end while
	}

	/**
	 * Method for retrieving the size of the list.
	 *
	 * @param iListID would be the int reference to the opened list handle returned
	 *                from the opneChildEntryList method.
	 *
	 * @return an int representing the size.
	 */
	public int getChildEntryListSize( int iListID ) throws CCServerException{
		// Returns the list's size straight from EntryList.getSize, with no security filtering, or
		// -1 when no list has that handle.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"400"), "Method trigger: AdminBean.getChildEntryListSize");

		checkForValidOperator();

		try {
			int iReturn = -1;
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			if (entryList != null) {
				iReturn = entryList.getSize();
			} //end if
			return iReturn;
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"399"), "Unexpected server error.", t);
		}
	} //end getChildEntryListSize

	/**
	 * Method for removing an entry.
	 *
	 * @param iListID would be the int reference to the opened list handle returned
	 *                from the openEntryList method.
	 * @iIndex an index reference to the item in the list.
	 */

	public void removeEntryListItem( int iListID, int iIndex ) throws CCServerException{
		// Removes the item at iIndex from an open list. An unknown handle is ignored without
		// error, and failures inside EntryList are wrapped with suffix 942.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"941"), "Method trigger: AdminBean.removeEntryListItem");

		checkForValidOperator();

		try {
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			if (entryList != null) {
				entryList.removeEntry( iIndex );
			} //end if


		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"942"), "Unexpected server error.", t);
		}
	}

	/*
	 * Will examine the attribute set to look for the scope of search and object
	 * search type.
	 */
	private int searchObjectType( CCAttributeSet set )
		throws CCInvalidObjectException{

		// Converts the attribute set to an info object and returns its info type, which the
		// callers compare with InfoBase.INFO_USER and INFO_TOKEN; a null set gives -1.
		int iReturn = -1;

		if ( set != null){
			ServerAttributeSet serverSet = ServerAttributeSet.makeServerAttributeSet( set );
			iReturn = serverSet.getInfoObject(InfoBase.setNotPresentValues()).getInfoType();
		}//endif
		return iReturn;
	}

	/*
	 * Function for opening a filtered list of entries.
	 */
	public int openFilterEntryList(CCDN ccDN, CCAttributeSet fsSet) throws CCServerException{
 		// Uses the same fixed handles as openSearchEntryList, but reads the user or token type
 		// from the filter set fsSet and builds the list from fsSet alone. It returns 9000 or 9001.
 		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"142"), "Method trigger: AdminBean.openFilterhEntryList");

		checkForValidOperator();

		String sSearchList = null;
		int iSearchType = 0;
		int searchObjectType = 0;
		try {
			try {

				// An unsupported type throws inside the try, and the Throwable handler rewraps it
				// under suffix 916.
				searchObjectType = searchObjectType( fsSet );

				//**** var for new type ***
  				if ( searchObjectType == InfoBase.INFO_USER ) {
  					iSearchType = USER_SEARCH_ENTRY_HANDLE;
  					sSearchList = String.valueOf( iSearchType );
  				}
  				else if ( searchObjectType == InfoBase.INFO_TOKEN ) {
  					iSearchType = TOKEN_SEARCH_ENTRY_HANDLE;
  					sSearchList = String.valueOf( iSearchType );
  				}

  				//*** Add any new types right here ***

  				else
  					throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"915"), "Unsupport search type." );

				// Any list already under the fixed handle is closed and dropped first.
				Object oldEntryList = null;
				oldEntryList = m_htEntryListHandles.get( sSearchList );
				if (oldEntryList != null) {
					((EntryList) oldEntryList).close();
					m_htEntryListHandles.remove( sSearchList );
				} //endif

				// A null DN means the search starts at the root entry.
				if (ccDN == null)
					ccDN = getRootEntry().getCCDN();

				EntryList entryList = new EntryList(ccDN, getContainerApi(), fsSet);
				m_htEntryListHandles.put(sSearchList,entryList);

			} catch (CCStorageException cce) {
				String sEntryList = cce.getMessage();
				getAuditLogger().error( umiEntryList, sEntryList );
				throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"915"), "Unable to create list of entries.", cce);
			}
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"916"), "Unexpected server error.", t);
		}
		// Reached only after the list was stored, so iSearchType is never the initial 0 here.
		return iSearchType;
	};

	/**
	 * Method for opening a child EntryList.
	 *
	 * @param ccDN The CCDN of the user requesting the handled list.
	 * @param iEntryListType The integer value representing the type of list to
	 *                       generate.
	 * @return An integer identifying the handle to the list.
	 *
	 * @throws CCServerException
	 */
	public int openChildEntryList(CCDN ccDN, int iEntryListType) throws CCServerException{
		// Opens a list of the children of ccDN of kind iEntryListType under a fresh random handle
		// and returns the handle. Expired lists are swept first, so fewer keys are taken when a
		// free number is drawn. deleteEntry and pasteEntry call this with type 2 to walk a group's
		// members.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"143"), "Method trigger: AdminBean.openChildEntryList");

		checkForValidOperator();

		cleanupEntryList();

		int iHandle = 0;

		Object key = null;

		while( true ){
			// Draws from 0 to 9999 until the string key is free. With n lists open, each draw hits
			// a used key with chance n/10000, for example 1 in 100 at 100 open lists. The loop has
			// no other exit, so it needs a free key to exist.
			iHandle = rand.nextInt(OPEN_LIST_ENTRY_HANDLE_SPACE);
			String sHandle = String.valueOf(iHandle);
			if(m_htEntryListHandles.get(sHandle) == null){
				key = (Object)sHandle;
				break;
			} //end if
		} //end while

		try {
			try {
				// The handle is taken only by this put; if building the list fails nothing is
				// stored, and the storage error is written to the audit log under umiEntryList.
				EntryList entryList = new EntryList(ccDN, getContainerApi(), iEntryListType);
				m_htEntryListHandles.put(key, entryList);

			} catch (CCStorageException cce) {
				String sEntryList = cce.getMessage();
				getAuditLogger().error( umiEntryList, sEntryList );
				throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"017"), cce.getMessage(), cce);
			}
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"018"), "Unexpected server error.", t);
		}

		return iHandle;
	} //end openChildEntryList

	/**
	 * Overloaded method for opening a child EntryList.
	 *
	 * @param ccDN The CCDN of the user requesting the handled list.
	 * @param iEntryListType The integer value representing the type of list to
	 *                               Generate
	 * @param String userFilter The username that they are requesting to use in
	 *                  filtering the list they are requesting.
	 * @return An integer identifying the handle to the list.
	 *
	 * @throws CCServerException
	 */
	public int openChildEntryList(CCDN ccDN, int iEntryListType, String sUserFilter ) throws CCServerException{
		// Builds the list the same way but hands sUserFilter to the EntryList constructor; the
		// filter value is also printed to standard output.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"143"), "Method trigger: AdminBean.openChildEntryList");

	System.out.println( "openChildEntryList(CCDN parentDN, int iEntryListType, String userFilter) " + sUserFilter );

		// The state check comes after the console print, so the print happens even for sessions
		// that are then refused.
		checkForValidOperator();

		cleanupEntryList();

		int iHandle = 0;

		Object key = null;

		while( true ){
			iHandle = rand.nextInt(OPEN_LIST_ENTRY_HANDLE_SPACE);
			String sHandle = String.valueOf(iHandle);
			if(m_htEntryListHandles.get(sHandle) == null){
				key = (Object)sHandle;
				break;
			} //end if
		} //end while

		try {
			try {
				EntryList entryList = new EntryList(ccDN, getContainerApi(), iEntryListType, sUserFilter);
				m_htEntryListHandles.put(key, entryList);

			} catch (CCStorageException cce) {
				String sEntryList = cce.getMessage();
				getAuditLogger().error( umiEntryList, sEntryList );
				throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"017"), cce.getMessage(), cce);
			}
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"018"), "Unexpected server error.", t);
		}

		return iHandle;
	} //end openChildEntryList

	/**
	 * Overloaded method for opening a child EntryList.
	 *
	 * @param ccDN The CCDN of the user requesting the handled list.
	 * @param iEntryListType The integer value representing the type of list to
	 *                               Generate
	 * @param iClass Represents the class type to use with filtering.
	 * @param String userFilter The username filter; it is only written to the
	 *                  console here.
	 * @return An integer identifying the handle to the list.
	 *
	 * @throws CCServerException
	 */
	public int openChildEntryList(CCDN ccDN, int iEntryListType, int iClass,
										String sUserFilter ) throws CCServerException{
		// The EntryList is built exactly as in the ccDN, type and class overload, using the same
		// handle draw and expiry sweep.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"143"), "Method trigger: AdminBean.openChildEntryList");

	System.out.println( "AdminBean: openChildEntryList(CCDN parentDN, int iEntryListType, int iClass, String userFilter) " + sUserFilter );

		checkForValidOperator();

		cleanupEntryList();

		int iHandle = 0;

		Object key = null;

		while( true ){
			iHandle = rand.nextInt(OPEN_LIST_ENTRY_HANDLE_SPACE);
			String sHandle = String.valueOf(iHandle);
			if(m_htEntryListHandles.get(sHandle) == null){
				key = (Object)sHandle;
				break;
			} //end if
		} //end while

		try {
			try {
				EntryList entryList = new EntryList(ccDN, getContainerApi(), iEntryListType, iClass);
				m_htEntryListHandles.put(key, entryList);

			} catch (CCStorageException cce) {
				String sEntryList = cce.getMessage();
				getAuditLogger().error( umiEntryList, sEntryList );
				throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"017"), cce.getMessage(), cce);
			}
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"018"), "Unexpected server error.", t);
		}

		return iHandle;
	} //end openChildEntryList

	/**
	 * Overloaded method for opening a child EntryList.
	 *
	 * @param ccDN The CCDN of the user requesting the handled list.
	 * @param iEntryListType The integer value representing the type of list to
	 *                               Generate
	 * @param iClass Represents the class type to use with filtering.
	 * @return An integer identifying the handle to the list.
	 *
	 * @throws CCServerException
	 */
	public int openChildEntryList(CCDN ccDN, int iEntryListType, int iClass
									) throws CCServerException{
		// Builds the EntryList from the list type and iClass, with the same handle draw and expiry
		// sweep as the other overloads.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"143"), "Method trigger: AdminBean.openChildEntryList");

		checkForValidOperator();

		cleanupEntryList();

		int iHandle = 0;

		Object key = null;

		while( true ){
			iHandle = rand.nextInt(OPEN_LIST_ENTRY_HANDLE_SPACE);
			String sHandle = String.valueOf(iHandle);
			if(m_htEntryListHandles.get(sHandle) == null){
				key = (Object)sHandle;
				break;
			} //end if
		} //end while

		try {
			try {
				EntryList entryList = new EntryList(ccDN, getContainerApi(), iEntryListType, iClass);
				m_htEntryListHandles.put(key, entryList);

			} catch (CCStorageException cce) {
				String sEntryList = cce.getMessage();
				getAuditLogger().error( umiEntryList, sEntryList );
				throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"017"), cce.getMessage(), cce);
			}
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"018"), "Unexpected server error.", t);
		}

		return iHandle;
	} //end openChildEntryList

	/**
	 * Method for retrieving the number remaining in the list.
	 *
	 * @param iListID The list generated by the openEntryList method.
	 * @return An integer representing the count remaining in the list.
	 *
	 * @throws CCServerException at the occurrence of a retrieval error.
	 */
	public int getChildListNumberRemaining( int iListID ) throws CCServerException{
		// Despite its name, this reads every entry with getAll and counts those the operator may
		// see. For a list of 250 entries of which 40 are hidden by filterRead it returns 210. An
		// unknown handle gives -1.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"144"), "Method trigger: AdminBean.getChildListNumberRemaining");
		checkForValidOperator();

		try {
			int iReturn = -1;
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			if (entryList != null) {
				Vector returnVec = entryList.getAll();
				Vector filteredVec = m_secFilter.filterRead(returnVec);
				iReturn =  filteredVec.size();
			} //end if
			return iReturn;
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"019"), "Unexpected server error.", t);
		}
	} //end getChildlistNumberRemaining

	/**
	 * Method for closing the child entry list.
	 *
	 * @param iListID Is the integer identifying the opened list.
	 *
	 * @throws CCServerException at the occurrence of an error.
	 */
	public void closeChildEntryList( int iListID ) throws CCServerException{
		// Closes the list when present and removes the handle either way, so closing an unknown or
		// already closed handle has no effect.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"145"), "Method trigger: AdminBean.closeChildEntryList");
		checkForValidOperator();
		try {
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			if (entryList != null) {
				entryList.close();
			} //end if
			m_htEntryListHandles.remove(sListID);

		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"020"), "Unexpected server error.", t);
		}
	} //end closeChildEntryList

	/**
	 * Returns iCount entries starting at iIndex after read filtering, so the result can hold fewer
	 * than iCount. An unknown handle yields null rather than an error.
	 */
	public Vector getChildEntryList( int iListID, int iIndex, int iCount ) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"146"), "Method trigger: AdminBean.getChildEntryList");
		checkForValidOperator();
		try {
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			Vector nextGroup = null;
			Vector filteredVec = null;
			if (entryList != null) {
				nextGroup = entryList.getNext( iIndex, iCount );
				filteredVec = m_secFilter.filterRead(nextGroup);
			}
			else {
				return null;
			}
			return filteredVec;
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"398"), "Unexpected server error.", t);
		}
	}

	/**
	 * Asks EntryList.getNext for the next iCount entries and filters them for reading.
	 * deleteEntry, pasteEntry and wsGetAvailableTokens loop on it in blocks of 100 until a block
	 * comes back empty. An unknown handle yields null.
	 */
	public Vector getNextChildEntryList(int iListID, int iCount) throws CCServerException{
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"146"), "Method trigger: AdminBean.getNextChildEntryList");
		checkForValidOperator();
		try {
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			Vector nextGroup = null;
			Vector filteredVec = null;
			if (entryList != null) {
				nextGroup = entryList.getNext(iCount);
				filteredVec = m_secFilter.filterRead(nextGroup);
			}
			else {
				return null;
			}
			return filteredVec;
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"021"), "Unexpected server error.", t);
		}
	} //end getNextChildEntryList

	/**
	 * Method for retrieving a list of entries as designated
	 * by the next method.
	 *
	 * @param iListID The integer identifying the opened list.
	 * @param iIndex The index to start retrieving from.
	 * @param iCount The integer representing the number of elements to retrieve.
	 *
	 * @return The next group of associated elements.
	 */
	public Vector getNextChildEntryList( int iListID, int iIndex, int iCount ) throws CCServerException {
		// Index-based form that behaves like getChildEntryList, but logs and wraps errors under
		// suffix 021.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"146"), "Method trigger: AdminBean.getNextChildEntryList");
		checkForValidOperator();
		try {
			String sListID = String.valueOf( iListID );
			EntryList entryList = (EntryList) m_htEntryListHandles.get(sListID);
			if (entryList == null) {
				return null;
			}
			Vector nextGroup = entryList.getNext( iIndex, iCount );
			return m_secFilter.filterRead(nextGroup);
		} catch (Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"021"), "Unexpected server error.", t);
		}
	} //end getNextChildEntryList


	/*
	 * Method designed to retrieve an entry.
	 */
	public CCEntry getEntry(CCDN ccDN) throws CCServerException{
		// Fetches one entry and returns it through filterRead. A filter refusal maps to suffix
		// 022, a storage error to 091 with the DN in the message, and anything else to 098.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"147"), "Method trigger: AdminBean.getEntry(CCDN ccDN)");

		checkForValidOperator();

		try {
			CCEntry entry = getContainerApi().retrieveEntry(ccDN);
			return m_secFilter.filterRead(entry);

		} catch(CCOperationException oe){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"022"), "SecurityFilter error.", oe);
		} catch(CCStorageException se){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"091"), "Error getting entry: "+ccDN.getDN(), se);
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"098"), "Unexpected server error.", t);
		}
	}//end getEntry

	/**
	 * Overloaded method for retrieving an entry.
	 *
	 * @param v The Vector representing the hierarchical reference to the object
	 *          it should be in root-leaf order.
	 * @return The object represented by the list passed to the method.
	 */
	public CCEntry getEntry(Vector v) throws CCServerException{
		// Builds the DN from the root-first path and delegates to the CCDN form, which does the
		// state check. makeDN runs outside any try, so its exceptions are not wrapped here.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"148"), "Method trigger: AdminBean.getEntry(Vector vecDN)");

		CCDN ccDN = getContainerApi().makeDN(v);
		return getEntry(ccDN);

	}

	/**
	 * Overloaded method for retrieving an entry.
	 *
	 * @param s The String representation of the DN.
	 *
	 * @return The object represented by the list passed to the method.
	 */
	public CCEntry getEntry(String s) throws CCServerException{
		// Splits on "/" and delegates, so "Root/Sales/user1" becomes the path Root, Sales, user1;
		// StringTokenizer skips the empty pieces from leading or doubled slashes.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"149"), "Method trigger: AdminBean.getEntry(String sDN)");
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(s, "/");
		while(st.hasMoreTokens()){
			v.addElement(st.nextToken());
		} //end while
		return getEntry(v);
	} //end getEntry

	/*
	 * Retrieves the challenge for the given token and user. A missing challenge
	 * is rejected.
	 */
	public String internalGetChallenge(String tokenId, String userName)
	         throws CCServerException, CCAuthRejectException {
		try {
			// getTokenChallenge2 is inherited. Its second argument is whatever the caller passed
			// as userName; getChallenge supplies an organization name there.
			AttributeList attrs = getTokenChallenge2(tokenId, userName);
			// The challenge is read as the string attribute with key 18 of the returned list.
			String tokenChallenge = attrs.getStringAttribute(18);
			// The reject thrown for a missing challenge is caught by the Throwable handler below,
			// so callers see a CCServerException with suffix 025 rather than a
			// CCAuthRejectException.
			if (tokenChallenge == null)
				throw new CCAuthRejectException(new CCUniqueMsgId(sm_umiBase,"013"), "Challenge not present.");
			return tokenChallenge;
		} catch(Throwable t) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"025"), "Unexpected server error.", t);
		}
	}


	/**
	 * Method for verifying the identity of the user with respect to their response.
	 *
	 * @param tokenId The users token serial no.
	 * @param userName The unique user_id used as container to validate.
	 * @param tokenResponse The response to verify.
	 *
	 * @return returns boolean value indicating the result of the check.
	 * @throws CCServerException is thrown for all exceptions not related to the authentication of the user.
	 * @throws CCAuthOutOfBoundsException thrown if the user is outOfBounds of their token.
	 */
	public boolean verifyResponse(String tokenId, String userName, String tokenResponse)
		throws CCServerException, CCAuthOutOfBoundsException {
		// Turns the inherited checkTokenResponse2 into a boolean. Success gives true; a rejection
		// is logged at info level with suffix 262 and gives false; an out-of-bounds result is
		// rethrown unchanged; anything else is wrapped with suffix 026. No challenge is supplied,
		// and the challenge count is 0.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"152"), "Method trigger: AdminBean.verifyResponse");
		checkForValidOperator();
		// The outer try exists so that CCAuthOutOfBoundsException passes through before the
		// Throwable handler could wrap it.
		try {
			boolean result = false;
			try{
				checkTokenResponse2(tokenId, userName, tokenResponse, null, 0);
				result = true;
			} catch(CCAuthOutOfBoundsException oe){
				throw oe;
			}catch(CCAuthRejectException re){
				CCBeanProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase,"262"), "Auth failure.", re);
				result = false;
			}//end try-catch
			return result;
		} catch(CCAuthOutOfBoundsException oe){
			throw oe;
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"026"), "Unexpected server error.", t);
		}//end try-catch
	}//end verifyResponse

	/**
	 * Method for verifying the identity of the user with respect to their response.
	 *
	 * @param tokenId The users token serial no.
	 * @param userName The unique user_id used as container to validate.
	 * @param tokenResponse The response to verify.
	 * @param tokenChallenge The challenge the response answers.
	 * @param challengeIssued specified the amount of times challenge has been requested.
	 *
	 * @return returns boolean value indicating the result of the check.
	 * @throws CCServerException is thrown for all exceptions not related to the authentication of the user.
	 * @throws CCAuthOutOfBoundsException thrown if the user is outOfBounds of their token.
	 */
	public boolean verifyResponse(String tokenId, String userName, 
		String tokenResponse,
		String tokenChallenge, int challengeIssued)
		throws CCServerException, CCAuthOutOfBoundsException {

		// Same mapping as the three-argument form, but the caller's challenge and issue count are
		// passed on. Rejections are logged with suffix 263, and other failures are wrapped with
		// 027.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"153"), "Method trigger: AdminBean.verifyResponse");
		checkForValidOperator();
		try {
			boolean result = false;
			try{
				checkTokenResponse2(tokenId, userName, tokenResponse, 
				tokenChallenge, challengeIssued);
				result = true;
			} catch(CCAuthOutOfBoundsException oe){
				throw oe;
			}catch(CCAuthRejectException re){
				CCBeanProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase,"263"), "Auth failure.", re);
				result = false;
			}//end try-catch
			return result;
		} catch(CCAuthOutOfBoundsException oe){
			throw oe;
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"027"), "Unexpected server error.", t);
		}//end try-catch
	}//end verifyResponse

	/**
	 * Method for verifying the identity of the user with respect to their signature.
	 *
	 * @param cCardno the Card number (Token Serial #).
	 * @param dataToSign is the signed data.
	 * @param userPin is used to verify Card.
	 * @param field2 is passed on to the signature check.
	 * @param field3 is passed on to the signature check.
	 *
	 * @return returns boolean value indicating the result of the check.
	 * @throws CCServerException is thrown for all exceptions not related to the authentication of the user.
	 */
	public boolean verifySignature(String cCardno, String dataToSign, String userPin,
		String field2, String field3)
		throws CCServerException {

		// Boolean wrapper around the inherited checkTokenSignature2. It returns true when the
		// check returns, false after logging a rejection with suffix 264, and throws a
		// CCServerException with 028 for anything else; field2 and field3 are passed on unchanged.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"154"), "Method trigger: AdminBean.verifySignature");
		checkForValidOperator();
		try {
			boolean result = false;
			try{
				checkTokenSignature2(cCardno, dataToSign, userPin, field2, field3);
				result = true;
			}catch(CCAuthRejectException re){
				CCBeanProgram.getOperationalLog().info(new CCUniqueMsgId(sm_umiBase,"264"), "Auth failure.", re);
				result = false;
			}//end try-catch
			return result;
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"028"), "Unexpected server error.", t);
		}//end try-catch
	}//end verifySignature


	/**
	 * A method to add an entry to the container.
	 *
	 * @param An Entry object representing the users entry to add.
	 *
	 * @return void.
	 */

	private void addEntry(CCEntry theEntry) throws CCServerException{
		// Creates an entry after filterCreate has approved it, storing whatever object the filter
		// returns. Storage and attribute errors carry the DN in their message, with suffixes 040
		// and 041.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"168"), "Method trigger: AdminBean.addEntry");

		checkForValidOperator();

		try{
			theEntry = m_secFilter.filterCreate(theEntry);
			getContainerApi().createEntry(theEntry);
		} catch(CCStorageException sex){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"040"), "Error creating entry '"+theEntry.getDN()+"'.", sex);
		} catch(CCAttributeException atre){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"041"), "Error creating entry '"+theEntry.getDN()+"'.", atre);
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"042"), "Unexpected server error.", t);
		}
	}

	/**
	 * A method for adding new groups to the system.
	 *
	 */
	public void addGroup(
		Vector v,
		GroupInfo group)
		throws CCServerException {
		// Creates a group entry under the parent path v from the GroupInfo's attributes after
		// filterCreate. The parent DN is built before the try, so a makeDN failure reaches the
		// caller unwrapped. A storage error reports the DN the group would have had, formed from
		// the parent and the group's relative name.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"169"), "Method trigger: AdminBean.addGroup");

		checkForValidOperator();

		//build the parent DN from its path.
			CCDN parentDN;
			parentDN = getContainerApi().makeDN(v);


		try {
			//create the group entry from a generic
			//Attributeset built from the group info.
			CCAttributeSet attr = ServerAttributeSet.getAttributes(group);
			// The new entry carries both the attribute set and the GroupInfo it came from.
			CCEntry entry = new JNDIEntry(parentDN, null, attr, group, null);
			CCEntry newEntry = m_secFilter.filterCreate(entry);
			getContainerApi().createEntry(newEntry);
		} catch(CCStorageException sex){
			CCDN grpDN = parentDN.makeChild(group.getRelativeName());
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"050"), "Error adding group '"+grpDN.getDN()+"'.", sex);
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"051"), "Unexpected server error.", t);
		}
	}//end addGroup

	/**
	 * A method for updating a group.
	 *
	 * @param sRDN The relative name of the group; not used.
	 * @param v A Vector object containing the list portions of the DN.
	 */
	public void updateGroup(
		String sRDN,
		Vector v,
		GroupInfo group)
		throws CCServerException {
		// Rewrites the entry at path v with attributes built from the GroupInfo after
		// filterModify. As in addGroup, makeDN runs before the try.
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase,"170"), "Method trigger: AdminBean.updateGroup");

		checkForValidOperator();

		//build the DN from its path.
		CCDN ccDN;
		ccDN = getContainerApi().makeDN(v);

		try {
			//create a generic Attributeset from the group info
			//and update the entry with it.
			CCAttributeSet attrs = ServerAttributeSet.getAttributes(group);
			CCEntry entry = new JNDIEntry(ccDN, attrs);
			CCEntry newEntry = m_secFilter.filterModify(entry);
			getContainerApi().updateEntry(newEntry);

		} catch(CCStorageException sex){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"052"), "Error updating user '"+ccDN.getDN()+"'.", sex);
		} catch(Throwable t){
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase,"053"), "Unexpected server error.", t);
		}
	}//end updateGroup

	
	
	//
	// Security and directory management methods.
	//
	
	/**
	 * Deletes a directory entry (if permitted)
	 * @param sDN The DN to delete.
	 * @param bCatch Whether the children of a group are deleted first.
	 * @throws CCServerException
	 */
	public void deleteEntry( String sDN, boolean bCatch ) throws CCServerException
	{
		// Deletes the entry at sDN after deassigning every token its user owns. When bCatch is
		// true, a group is first emptied by deleting each child recursively; a group that still
		// has children is refused. On a directory whose container DNs are not SQL-backed, only
		// token entries may be removed.
		CCEntry oEntry;
		
		// Check if the operator has this rights!
		checkForValidOperator();
		
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "171" ), 
			"Method trigger: AdminBean.deleteEntry" );

		try
		{
			// This first fetch only decides whether the delete is allowed at all; the entry is
			// fetched again below, after its tokens have been deassigned.
			oEntry = getContainerApi().retrieveEntry( sDN );
			if( !getContainerApi().isSQLDN() && oEntry.getInfo().getInfoType() != InfoBase.INFO_TOKEN )
			{
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "943" ),
					"It is not permitted to modify users/groups via this console in an LDAP database; please use the native LDAP management facility." );
			}
			
		}
		catch( CCStorageException e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "214" ),
				"Error could not find entry, thus could not even try to delete the entry: '" + sDN + "'.", e );
		}
		
		// first, if this is a user, and there is a token belonging to him, then deassign tokens.
		Vector vUserTokens= null;
		try
		{
			// Looks the DN up as a user entry. If that fails with CCStorageException, for example
			// for a group or a token, vUserTokens stays null and no token is touched.
			CCEntry uentry = getUserApi().retrieveUserEntry( getContainerApi().makeDN(sDN) );
			if( uentry.getInfo().getInfoType() == InfoBase.INFO_USER )
				vUserTokens = getTokenManager().getTokensByOwnerUserId( ((UserInfo)uentry.getInfo()).getUserId() );
		}
		catch( CCStorageException e ){}
		if( (vUserTokens!= null) && (vUserTokens.size() > 0) )
		{
			TokenInfo tinfo = null;
			// Each token is deassigned through deassignToken rather than deleted.
			for( int i = 0; i < vUserTokens.size(); ++i )
			{
				
				tinfo = (TokenInfo)vUserTokens.elementAt(i);
				deassignToken( tinfo.getTokenName(), tinfo.getOrgName() );
			}
		}

		try
		{
			try
			{			
				// The root entry can never be deleted, even with bCatch set.
				if( sDN.equals(getContainerApi().getRootDN().getDN()) )
					throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "274" ),
						"Cannot delete root entry '" + sDN + "'." );
			
				oEntry = getContainerApi().retrieveEntry( sDN );
				if( oEntry.getInfo().getInfoType() == InfoBase.INFO_GROUP )
				{
					// Children are read from a type 2 list in blocks of 100.
					int nHandle = openChildEntryList( oEntry.getCCDN(), 2 );
					Vector vEntries = getNextChildEntryList( nHandle, 100 );
					// With bCatch, each child in the block is deleted recursively, also with
					// bCatch true, so a nested tree goes depth first. For example, group A holding
					// group B holding user u deletes u, then B, then A.
					while( (vEntries != null) && (vEntries.size() > 0) )
					{
						if( bCatch )
						{
							// The group still has children and we were supposed to depopulate
							// the group and then delete.
							Enumeration eEntries = vEntries.elements();
							while( eEntries.hasMoreElements() )
							{
								CCEntry oChildEntry = (CCEntry)eEntries.nextElement();						
								deleteEntry( oChildEntry.getDN(), true );
							}
							vEntries = getNextChildEntryList( nHandle, 100 );
						}
						else
						{
							// children are left in place; the emptiness check below rejects the delete
							break;
						}
					}
				}
				
				// first we must filter:
				oEntry = m_secFilter.filterDelete( oEntry );
				
				// A fresh child list is opened for the emptiness check, so children left because
				// bCatch is false, or any that could not be removed, block the delete with suffix
				// 229.
				if( oEntry.getInfo().getInfoType() == InfoBase.INFO_GROUP )
				{
					// try and get next set of child entries
					Vector vEntries = getNextChildEntryList( openChildEntryList(oEntry.getCCDN(), 2), 100 );
					if( vEntries != null && vEntries.size() > 0 )
					{
						// if it is not empty, do not delete it!
						throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "229" ),
							"Cannot delete entry '" + sDN + "' because it contains child nodes (i.e., it is not empty)." );
					}
				}

				if( oEntry.getInfo().getInfoType() == InfoBase.INFO_USER )
				{
					// disable native authentication for the user being removed
					setUserNativeAuthentication( ((UserInfo)oEntry.getInfo()).getUserName(), false );
				}

				// The object returned by filterDelete is what gets deleted.
				getContainerApi().deleteEntry( oEntry );
			}
			catch( CCStorageException e )
			{
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "214" ), "Error deleting entry '" + sDN + "'.", e );
			}
		}
		catch( CCOperationException e)
		{
			// A CCOperationException, such as a filter refusal, marks the transaction for
			// rollback. Any other failure, including the CCServerExceptions raised above unless
			// they are CCOperationException subtypes, is rewrapped with suffix 215 and no rollback
			// is requested.
			getSessionContext().setRollbackOnly();
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "215" ), "Unexpected server error.", e );
		}
		catch( Throwable e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "215" ), "Unexpected server error.", e );
		}
	}
	
	/**
	 * Deletes the given tokens, or deassigns those that are to be kept.
	 * 
	 * @param v TokenInfo objects of the tokens to remove
	 * @throws CCServerException
	 */
	private void deleteTokens( Vector v ) throws CCServerException
	{
		TokenDef oTokenDef;
		Properties props;
		TokenInfo oTokenInfo;		
		Enumeration e;
		boolean bValue = true;
		Vector vOperators;
	

		e = v.elements();
		// The operator list is read once and passed to every deleteToken call.
		vOperators = this.getOperators();
		
		while( e.hasMoreElements() )
		{
			oTokenInfo = (TokenInfo)e.nextElement();
			oTokenDef = getToken( oTokenInfo.getTokenName(), oTokenInfo.getOrgName() );
			props = new Properties();
			// CFG_DELETE_TOKENS comes from the config class "Console." plus the current operator's
			// name and is read again for each token. A missing value counts as "true", and "true"
			// in any letter case enables deletion.
			props = getConfigAndStatus( "Config Classes", "Console." + getOperatorName());
			String sValue = (String)(props.get("CFG_DELETE_TOKENS"));
			if ( sValue == null )
				sValue = "true";
			bValue = sValue.equalsIgnoreCase("true");

			String sSerialNum="";
																	
			// The serial number is compared, as a decimal string, with the default serial for the
			// token's type.
			sSerialNum = (new Long(oTokenDef.getTokenInfo().getSerialNo())).toString();
			boolean bNotDefaultSerial = !sSerialNum.equals(TokenConst.getDefaultSerialNumber(oTokenDef.getTokenInfo().getTokenType()));

			boolean bIsHardware = false;
			boolean bIsSecurIDToken = false;
			try
			{
				// If TokenConfig rejects the serial, the error is logged with suffix 216 and both
				// flags stay false, so the token takes the delete path.
				TokenConfig tokencfg = TokenConfig.getTokenConfig(oTokenDef.getTokenInfo().getSerialNo());
				bIsHardware = tokencfg.isHardware();
				bIsSecurIDToken = (tokencfg.getTokenType() == TokenConst.CC_TOKEN_SD_1) ? true : false;

			}
			catch( CCInvalidSerialNumberException ex )
			{
				CCBeanProgram.getOperationalLog().error( 
					new CCUniqueMsgId( sm_umiBase, "216" ),
					"Invalid serial number for token '" + oTokenDef.getTokenInfo().getTokenName() + 
					"' in organization '" + oTokenDef.getTokenInfo().getOrgName() + "'." , ex );
			}

			// hardware tokens with a non-default serial are kept when token deletion is disabled;
			// type 10 tokens are always kept
			if( (bIsHardware && !bValue && bNotDefaultSerial) || bIsSecurIDToken )
			{
				// Example: a hardware token whose serial differs from its type's default, with
				// CFG_DELETE_TOKENS set to "false", is deassigned; the same token with the setting
				// "TRUE" or absent is deleted.
				deassignToken( oTokenDef.getTokenInfo().getTokenName(), oTokenDef.getTokenInfo().getOrgName() );
			}
			else
			{
				try
				{
					// A failed delete throws out of the loop, so tokens after it in v are neither
					// deleted nor deassigned.
					getTokenManager().deleteToken( oTokenDef, vOperators );
					CCBeanProgram.getOperationalLog().info( 
						new CCUniqueMsgId( sm_umiBase, "219" ), 
						"Deleted token; tokenname=" + oTokenDef.getTokenInfo().getTokenName() +
							", org=" + oTokenDef.getTokenInfo().getOrgName()  );
				}
				catch( CCServerException ex )
				{
					throw new CCServerException( 
						new CCUniqueMsgId( sm_umiBase, "044" ) , 
							"Error deleting token '" + oTokenDef.getTokenInfo().getTokenName() + 
							"' in organization '" + oTokenDef.getTokenInfo().getOrgName() + "'.", ex );
				}
			}
		}
	}
	
	
	/**
	 * Adds an entry into the directory.
	 * @param vDnPath Path for where the DN belongs in the tree.
	 * @param dnent DN attributes.
	 * @throws CCServerException
	 */
	public void addEntry( Vector vDnPath, CCAttributeSet dnent ) throws CCServerException
	{
		// Creates an entry whose DN is built from vDnPath and whose attributes are dnent. The
		// private addEntry repeats the state check and applies filterCreate. Every failure,
		// including a CCServerException from the private method, is rewrapped under suffix 043.
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "174" ), 
			"Method trigger: AdminBean.addEntry" );

		// Check if the operator has this rights!
        checkForValidOperator();

		try
		{
			CCDN oDN;
			
			oDN = getContainerApi().makeDN( vDnPath );				
			addEntry( new JNDIEntry( oDN, dnent ) );
		}
		catch( Throwable t )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "043" ), "Unexpected server error.", t );
		}
	}	
	
	
	/**
	 * Moves a user to the group path vDnPath by deleting the old user and then re-creating it from
	 * its stored record, in that order. Each step requests rollback if it fails, so a failed
	 * re-create does not leave the user deleted once the transaction is rolled back. Only
	 * directories whose container DNs are SQL-backed allow a move.
	 */
	public void moveUser( Vector vDnPath, CCEntry oldUserEntry ) throws CCServerException
	{
		checkForValidOperator();

		// Check to see if this is SQL; if not deactivate this function.
		if( !getContainerApi().isSQLDN() )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "951" ),
				"It is not permitted to move users via this console in an LDAP database; please use the native LDAP management facility." );
		}
								
		boolean bErrorOnLastOperation = false;
		String sFinalDest = "";
		String sOperation = "move";
		try
		{
			// The destination DN is used only in messages; if makeDN fails here the text stays
			// empty and the method carries on.
			sFinalDest = getContainerApi().makeDN( vDnPath ).getDN();
		}
		catch( Exception eee )
		{
		}
	
		// Debug
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "952" ), 
			"Method trigger: AdminBean.moveUser; destgroup=" + sFinalDest + "; entry=" + oldUserEntry.getCCDN().getDN() );

		try
		{
			// A non-user entry is refused with suffix 961. That exception also reaches the outer
			// handler, but bErrorOnLastOperation is still false, so no rollback is requested.
			if( oldUserEntry.getInfo().getInfoType() != InfoBase.INFO_USER )
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "961" ), "The entry does not contain the user type." );

			// keep track of the old user who is being moved.
			UserInfo oldUserInfo = retrieveUserById(((UserInfo)oldUserEntry.getInfo()).getUserId());
	
			// first try deleting the entry.
			try
			{
				// The user record was read by id just before this delete, since it is needed to
				// re-create the user afterwards.
				getUserManager().deleteUser( oldUserEntry.getCCDN() );
			}
			catch( CCServerException t )
			{
				bErrorOnLastOperation = true;
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "957" ), "Completed " + sOperation + " of entry '" + oldUserEntry.getDN() + "' to new location '" + sFinalDest + "', but unable to delete entry from original location.", t );
			}
			catch( Throwable t )
			{
				bErrorOnLastOperation = true;
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "958" ), "Unexpected server error.  Completed " + sOperation + " of entry '" + oldUserEntry.getDN() + "' to new location '" + sFinalDest + "', but unable to delete entry from original location.", t );
			}
			
			// create the new DN
			try
			{
				// addUser sets the group name from vDnPath on the saved UserInfo and creates the
				// user through the UserManager.
				addUser( vDnPath, oldUserInfo );
			}
			catch( CCServerException t )
			{
				bErrorOnLastOperation = true;
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "959" ), "Unable to " + sOperation + " entry '" + oldUserEntry.getDN() + "' to new location '" + sFinalDest + "'.", t );
			}
			catch( Throwable t )
			{
				bErrorOnLastOperation = true;
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "960" ), "Unexpected server error.  Unable to " + sOperation + " entry '" + oldUserEntry.getDN() + "' to new location '" + sFinalDest + "'.", t );
			}
			
		}
		catch( CCServerException e )
		{	
			// Rollback is requested only when the delete or add step failed.
			if( bErrorOnLastOperation )
				getSessionContext().setRollbackOnly();
			throw e;
		}
	}

    /**
     * Copies an entry to the path vDnPath or, when bIsCutting is true, moves it, on a directory
     * whose container DNs are SQL-backed. A group is re-created from its attribute set, its
     * children are pasted beneath the new location one by one, and a cut then deletes the emptied
     * source group. Users are always moved through moveUser. Entries of other types fall through
     * without change.
     */
    public void pasteEntry( Vector vDnPath, CCEntry oldEntry, boolean bIsCutting ) throws CCServerException
    {
		// Check if the operator has this rights!
		checkForValidOperator();

		// rollback flag to indicate that a later operation failed
		boolean bErrorOnLastOperation = false;

		// Check to see if this is SQL; if not deactivate this function.
		if( !getContainerApi().isSQLDN() )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "962" ),
				"It is not permitted to modify users/groups via this console in an LDAP database; please use the native LDAP management facility." );
		}
								
		String sFinalDest = "";
		// Builds "/"-joined text for messages only; the path Root, Sales gives "/Root/Sales".
		for( int nSubIndex = 0; nSubIndex < vDnPath.size( ); ++nSubIndex )
		{	
			sFinalDest = sFinalDest + "/" + vDnPath.elementAt( nSubIndex ).toString( );
		}
	
		// Debug
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "208" ), 
			"Method trigger: AdminBean.pasteEntry; destgroup=" + sFinalDest + "; entry=" + oldEntry.getCCDN().getDN() + "; bIsCutting=" + bIsCutting );

		// The verb only changes the wording of the error messages.
		String sOperation = "copy";
		if( bIsCutting ) sOperation = "move";
		try
		{
			// First take care of the move/copy operation
			if( oldEntry.getInfo().getInfoType() == InfoBase.INFO_GROUP)
			{
				// Stage 1: Try to move the entry here.
				try
				{
	
					// The group is re-created with the source's full attribute set at the DN built
					// from vDnPath.
					addEntry( vDnPath, oldEntry.getAttributeSet() );
					// The operation to copy/move the entry was successful, now 
					// move/copy any associated children over.						
				}
				catch( CCServerException t )
				{
					bErrorOnLastOperation = true;
					throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "223" ), "Unable to " + sOperation + " entry '" + oldEntry.getDN() + "' to new location '" + sFinalDest + "'.", t );
				}
				catch( Throwable t )
				{
					bErrorOnLastOperation = true;
					throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "224" ), "Unexpected server error.  Unable to " + sOperation + " entry '" + oldEntry.getDN() + "' to new location '" + sFinalDest + "'.", t );
				}
				
				// Now paste the children of the source entry under the new location.
				
				int nSubentryHandle = openChildEntryList( oldEntry.getCCDN(), 2 );
				// Children are read from a list on the source group in blocks of 100, and each is
				// fetched again through getEntry, which applies filterRead, before it is pasted.
				Vector vEntries = getNextChildEntryList( nSubentryHandle, 100 );
				while( (vEntries != null) && (vEntries.size() > 0) )
				{
				    for( int i = 0; i < vEntries.size(); ++i )
				    {
				    	// retrieve the complete child entry
				    	CCEntry entry = getEntry( ((CCEntry)vEntries.elementAt(i)).getCCDN() );

				    	// The child's path is the destination path plus the source group's
				    	// relative name, so destination Root, Org and group Sales give Root, Org,
				    	// Sales. The clone keeps vDnPath unchanged for the next child.
				    	Vector vNewDnPath = (Vector)vDnPath.clone();
				    	vNewDnPath.addElement( oldEntry.getCCDN().getRelativeName() );
				    	pasteEntry( vNewDnPath, entry, true );
				    }
				    
				    vEntries = getNextChildEntryList( nSubentryHandle, 100 );
				}
				if( bIsCutting )
				{
					// Stage 2: If successful, "delete" the original in the original location.
					try
					{
						// The source is deleted with bCatch false, so the delete succeeds only
						// when pasting its children left it empty; otherwise it fails and rollback
						// is requested.
						deleteEntry( oldEntry.getDN(), false );
					}
					catch( CCServerException t )
					{
						bErrorOnLastOperation = true;
						throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "227" ), "Completed "+ sOperation + " of entry '" + oldEntry.getDN() + "' to new location '" + sFinalDest + "', but unable to delete entry from original location.", t );
					}
					catch( Throwable t )
					{
						bErrorOnLastOperation = true;
						throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "228" ), "Unexpected server error.  Completed "+ sOperation + " of entry '" + oldEntry.getDN() + "' to new location '" + sFinalDest + "', but unable to delete entry from original location.", t );
					}
				}
			}
			else if( oldEntry.getInfo().getInfoType() == InfoBase.INFO_USER )
			{
				// moveUser does its own SQL check, delete and add, and requests rollback on its
				// own failures.
				moveUser( vDnPath, oldEntry );
			}
		}
		catch( CCServerException e )
		{	
			if( bErrorOnLastOperation )
				getSessionContext().setRollbackOnly();
			throw e;
		}
	}
	        

	/**
	 * Adds a user into the directory.
	 * @param vDnPath Path for where the user's group belongs in the tree.
	 * @param usEnt User info for the new user
	 * @throws CCServerException
	 */
	public void addUser( Vector vDnPath, UserInfo usEnt ) throws CCServerException
	{
		// Sets the user's group name to the DN built from vDnPath and has the UserManager create
		// the user, so the UserInfo passed in is changed by this call.
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "175" ), "Method trigger: AdminBean.addUser" );
		
		// Check if the operator has this rights!
		checkForValidOperator();

		usEnt.setGroupName( getContainerApi().makeDN(vDnPath).getDN() );		
				
		getUserManager().createUser( usEnt );
	}
	
	public void importMas(Vector vUserEnt,Vector vTokenList, Vector vTemplateList, String userId, int nTokenAccountId,String orgName,int usersTableId)
	throws CCServerException
	{
		// Fills the import temporary tables. The user table numbered usersTableId, the template
		// table and the token table numbered nTokenAccountId are each dropped and recreated before
		// rows are written, so earlier contents are lost. Each imported token is then matched by
		// serial number to the stored token, moved to orgName and written back to the token table.
		// Failures stop the import without reaching the caller; the debug line names addUser.
		CCBeanProgram.getOperationalLog().debug(
			new CCUniqueMsgId( sm_umiBase, "175" ), "Method trigger: AdminBean.addUser" );


		checkForValidOperator();

		try{
			JDBCMasUserTempStorageApi userTempStorageApi = (JDBCMasUserTempStorageApi)StorageFactory.getStorageApi(55,this);
			userTempStorageApi.deleteTable(usersTableId);
			userTempStorageApi.createTable(usersTableId);

			// Users, then templates, then tokens are written, each table right after it is
			// recreated.
			for(int i=0;i<vUserEnt.size();i++)
				userTempStorageApi.createUser((UserInfo)vUserEnt.get(i));


			JDBCMasTokenTplTempStorageApi tokenTplStorageApi = (JDBCMasTokenTplTempStorageApi)StorageFactory.getStorageApi(57,this);
			tokenTplStorageApi.deleteTable();
			tokenTplStorageApi.createTable();

			for(int i=0;i<vTemplateList.size();i++)
				tokenTplStorageApi.create((TokenTemplateInfo)vTemplateList.get(i));


			JDBCMasTokenTempStorageApi tokenTemp = (JDBCMasTokenTempStorageApi)StorageFactory.getStorageApi(56,this);
			tokenTemp.deleteTable(nTokenAccountId);
			tokenTemp.createTable(nTokenAccountId);

			for(int i=0;i<vTokenList.size();i++)
			{
				TokenDef oImportedToken = (TokenDef)vTokenList.get(i);			
				tokenTemp.createToken(oImportedToken);

				// The stored token with the same serial is read through getToken, which also
				// requires an authenticated session, and its organization is replaced before its
				// key is written to the temporary table.
				TokenDef oToken = getToken(oImportedToken.getTokenInfo().getSerialNo());
				oToken.getTokenInfo().setOrgName( orgName );


				tokenTemp.updateKey(oToken);


				boolean bRev2Pin = false; 
				// Pin style options 90 and 91 set bRev2Pin. For those tokens the imported token's
				// current PIN becomes the initial PIN, and the operational flags are set to 2
				// before the row is updated.
				switch( oToken.getTokenInfo().getOptions().getPinStyleOption() )
				{
					
					case 90:
					case 91:
						bRev2Pin = true;
					
					break;
				}
				if( bRev2Pin == true)
				{
					oToken.getTokenSrvX().setInitialPIN( oImportedToken.getTokenSrvX().getCurrentPIN() );
					oToken.getTokenInfo().setOperationalFlags( 2 );
				}
				// The stored token's info and server data are written to the temporary token table
				// under orgName.
				tokenTemp.updateToken(oToken.getTokenInfo().getTokenName(),orgName,oToken.getTokenInfo(),oToken.getTokenSrvX());
			}
		
		}
		catch( CCStorageException e ){
		}catch(Exception ee) { ee.printStackTrace(); }
	}

	/**
	 * Modifies the data for an existing user.
	 * @param vDnPath Path for where the DN belongs in the tree.
	 * @param userEntInfo User entry updates.
	 * @throws CCServerException
	 */
	public void updateUser( Vector vDnPath, UserInfo userEntInfo ) throws CCServerException
	{
		// Rewrites the entry at vDnPath from the UserInfo's attributes after filterModify; unlike
		// addUser it goes to the container API, not the UserManager.
		CCBeanProgram.getOperationalLog().debug(
			new CCUniqueMsgId( sm_umiBase, "176" ), "Method trigger: AdminBean.updateUser" );
			
		// Check if the operator has this rights!
		checkForValidOperator();

		// makeDN runs before the try, so its failures are not wrapped.
		CCDN oDN = getContainerApi().makeDN(vDnPath);
		try
		{			
			CCAttributeSet attrs = ServerAttributeSet.getAttributes( userEntInfo );

			CCEntry entry = new JNDIEntry( oDN, attrs );
			entry = m_secFilter.filterModify( entry );
			getContainerApi().updateEntry( entry );
		}
		catch( CCStorageException e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "052" ), "Error updating user '" + oDN.getDN() + "'.", e );
		}
		catch( Throwable e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "053" ), "Unexpected server error.", e );
		}
	}

	/**
	 * Modifies the data for an entry.
	 * @param vDnPath Path for where the DN belongs in the tree.
	 * @param dnent DN attribute updates.
	 * @throws CCServerException
	 */
	public void updateEntry( Vector vDnPath, CCAttributeSet dnent ) throws CCServerException
	{
		// Updates the entry at vDnPath with dnent. An entry whose attributes give no info object
		// receives InfoBase(0) before filtering. A storage error, first wrapped with suffix 054,
		// is caught by the outer Throwable handler and rewrapped as 055.
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "177" ), "Method trigger: AdminBean.updateEntry" );

		CCDN oDN;
		
		checkForValidOperator();
		try
		{
			oDN = getContainerApi().makeDN( vDnPath );
			CCEntry entry = new JNDIEntry( oDN, dnent );
			if( entry.getInfo() == null ) entry.setInfo( new InfoBase(0) );
			try
			{
			    entry = m_secFilter.filterModify( entry );
			    getContainerApi().updateEntry( entry );
			}
			catch( CCStorageException e )
			{
			    throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "054" ), "Error updating entry '" + entry.getDN() + "'.", e );
			}
		}
		catch( Throwable e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "055" ), "Unexpected server error.", e );
		}
	}
	
	/**
	 * Takes a ready-made entry; here a storage error keeps suffix 054 because no outer handler
	 * rewraps it.
	 */
	public void updateEntry( CCEntry entry ) throws CCServerException
	{
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "177" ), "Method trigger: AdminBean.updateEntry" );
		checkForValidOperator();
		try
		{
			entry = m_secFilter.filterModify( entry );
			getContainerApi().updateEntry( entry );
		}
		catch( CCStorageException e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "054" ), "Error updating entry '" + entry.getDN() + "'.", e );
		}
		catch( Throwable e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "055" ), "Unexpected server error.", e );
		}
	}

	/**
	 * Retrieves schema information.
	 * @param attrsetname Name of the attribute set.
	 * @throws CCServerException
	 */
	public CCOID getSchema( String attrsetname ) throws CCServerException
	{
		// Returns the schema object for an attribute-set name. Unknown names get suffix 056 and
		// storage errors 210, but the outer Throwable handler catches both and rewraps them as 210
		// with "Unexpected server error."
		CCBeanProgram.getOperationalLog().debug( 
			new CCUniqueMsgId( sm_umiBase, "178" ), "Method trigger: AdminBean.getSchema" );
		
		checkForValidOperator();
		CCOID oid = null;
		try
		{
			try
			{
				oid = getContainerApi().getSchemaByName( attrsetname );
			}
			catch( CCUnknownOIDException e )
			{
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "056" ), "Unable to get schema for " + attrsetname + ".  Unknown OID.", e );
			}
			catch( CCStorageException e )
			{
				throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "210" ), "Unable to get schema for " + attrsetname + ".  Storage error.", e );
			}
		}
		catch( Throwable e )
		{
			throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "210" ), "Unexpected server error.", e );
		}
		return oid;
	}
    /**
     *   When true, the super-operator check on reading all
     *   configuration classes and the read filtering of
     *   organizations are skipped.
     */








 
    public Properties getConfigAndStatus(String sEntity, String retrieveType) throws CCServerException
    {
        // Reads configuration or status properties. For "Config Classes", a retrieveType of "*"
        // returns every visible configuration class and any other value a single class; for
        // "Status Classes", "*" returns all status classes. Any other sEntity returns an empty
        // Properties.
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "179"),
                "Method trigger: AdminBean.getConfigAndStatus");

        checkForValidOperator();
        try {
            Properties props = new Properties();
            if (sEntity.equals("Config Classes")) {
                if (retrieveType.equals("*")) {
                    // The check compares the name of the operator's global permissions with
                    // "Super-operator" exactly. Anything else is refused with suffix 057, which
                    // the Throwable handler then rewraps as 058.
                    if (isLocalLogin || m_operatorInfo.getPermissionsSet().getGlobalPermissions().getPermissionsName().equals("Super-operator")) {
                        props = getCnSMgrLocal().retrieveVisibleEntityProperties("Config Classes");
                    }
                    else {
                        throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "057"), "Error retrieving configuration, insufficient privileges.");
                    }
                }
                else {
                    // A single class is read without the super-operator check; deleteTokens reads
                    // "Console." plus the operator name this way.
                    props = getCnSMgrLocal().retrieveVisibleEntityProperties(retrieveType);
                }
            }
            else if (sEntity.equals("Status Classes")) {
                if (retrieveType.equals("*")) {
                    props = getCnSMgrLocal().retrieveStatusProperties("Status Classes");
                }
                else {
                    props = getCnSMgrLocal().retrieveStatusProperties(retrieveType);
                }
            }
            return props;
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "057"), "Error retrieving configuration for entity '" + retrieveType + "'.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "058"), "Unexpected server error.", ex);
        }
    }


    /**
     * Writes properties to a configuration or status class. An empty props instead adds
     * sEntityClassName with an empty value to the "Config Classes" or "Status Classes" entity
     * itself, so empty props for class X put X="" there; the caller's props object is changed in
     * that case. Non-empty props are written to the class named sEntityClassName.
     */
    public void putConfigAndStatus(String sEntity, String sEntityClassName, Properties props) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "180"),
                "Method trigger: AdminBean.putConfigAndStatus");

        checkForValidOperator();
        try {
            if (sEntity.equals("Config Classes")) {
                if (props.size() == 0) {
                    props.put(sEntityClassName,"");
                    getCnSMgrLocal().setConfigurationProperties("Config Classes",props);
                }
                else {
                    getCnSMgrLocal().setConfigurationProperties(sEntityClassName,props);
                }
            }
            else if (sEntity.equals("Status Classes")) {
                if (props.size() == 0) {
                    props.put(sEntityClassName,"");
                    getCnSMgrLocal().setStatusProperties("Status Classes",props);
                }
                else {
                    getCnSMgrLocal().setStatusProperties(sEntityClassName,props);
                }
            }
        }
        catch (CCRollBackRequiredException ex) {
            // A CCRollBackRequiredException marks the transaction rollback-only before it is
            // wrapped with 271; other failures get 059 without rollback.
            getSessionContext().setRollbackOnly();
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "271"), "Unexpected server error.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "059"), "Unexpected server error.", ex);
        }
    }


    /**
     * Removes one keyword, or every value of sEntity when sKeyword is null, with the same rollback
     * rule as putConfigAndStatus and suffixes 272 and 211.
     */
    public void deleteConfigAndStatus(String sEntity, String sKeyword) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "205"),
                "Method trigger: AdminBean.deleteConfigAndStatus" + "; sEntity=" + sEntity + "; sKeyword=" + sKeyword);

        checkForValidOperator();
        try {
            if (sKeyword == null) {
                getCnSMgrLocal().deleteConfigurationValues(sEntity);
            }
            else {
                getCnSMgrLocal().deleteConfigurationValue(sEntity, sKeyword);
            }
        }
        catch (CCRollBackRequiredException ex) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "272"), "Unexpected server error.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "211"), "Unexpected server error.", ex);
        }
    }
  
    /**
     * Queries the DrariNorAdmin server: indicates whether server is
     *   running and accessible or not.
     * <p>
     * @return boolean indicating whether server is available
     */
    public boolean isAlive() throws CCServerException
    {

        // Returns true whenever it runs and needs no authenticated session.
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "180"),
                "Method trigger: AdminBean.isAlive");

        boolean isAlive = true;

        if (! isAlive) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "060"), "Server is not accessible.");
        }

        return isAlive;

    }

    /**
     * Reads every operator with the pattern "*" and returns those filterRead lets the caller see.
     * deleteTokens, deleteToken and deleteOperator use this list.
     */
    public Vector getOperators() throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "180"),
                "Method trigger: AdminBean.getOperators");

        checkForValidOperator();
        try {
            Vector v = getOperatorApi().retrieveOperators("*");
            return m_secFilter.filterRead(v);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "061"), "Unexpected server error.", ex);
        }
    }
  

    /**
     * Returns the permission names straight from the permissions API, without filtering.
     */
    public Vector getPermissionsNames() throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "181"),
                "Method trigger: AdminBean.getPermissionsNames");

        checkForValidOperator();
        try {
            Vector v = new Vector();
            v = getPermissionsApi().retrievePermissionsNames();
            return v;
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "085"), "Error retrieving permissions names.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "086"), "Unexpected server error.", ex);
        }
    }
  

    /**
     * Filters each record on its own and keeps them in storage order; a filter exception for any
     * one record fails the whole call.
     */
    public Vector getPermissionsInfos(String permName) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "182"),
                "Method trigger: AdminBean.getPermissionsInfo");
  
        checkForValidOperator();
        try {
            Vector recordsVector = getPermissionsApi().retrievePermissionsRecords(permName);
            Vector filteredRecordsVector = new Vector();
            PermissionsInfo piTemp = null;
            for (int i=0; i<recordsVector.size(); i++) {
                piTemp = (PermissionsInfo) recordsVector.elementAt(i);
                piTemp = (PermissionsInfo) m_secFilter.filterRead(piTemp);
                filteredRecordsVector.addElement(piTemp);
            }
            return filteredRecordsVector;
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "062"), "Error retrieving permissions records from permission api.", ex);
        }  
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "063"), "Unexpected server error.", ex);
        }
    }


    /**
     * Reads one permissions record and returns it through filterRead.
     */
    public PermissionsInfo getPermissionsInfo(String permName) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "183"),
                "Method trigger: AdminBean.getPermissionsInfo");
        checkForValidOperator();
        try {
            PermissionsInfo pi = getPermissionsApi().retrievePermissionsRecord(permName);
            pi = (PermissionsInfo) m_secFilter.filterRead(pi);
            return pi;
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "064"), "Error retrieving permissions records from permission api.", ex);
        }  
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "065"), "Unexpected server error.", ex);
        }
    }
  

    /**
     * Creates the record that filterCreate returns.
     */
    public void addPermissionsInfo(PermissionsInfo permissionsInfo) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "184"),
                "Method trigger: AdminBean.addPermissionsInfo");

        checkForValidOperator();
        try {
            permissionsInfo = (PermissionsInfo) m_secFilter.filterCreate(permissionsInfo);
            getPermissionsApi().create(permissionsInfo);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "087"), "Error creating permissions info.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "088"), "Unexpected server error.", ex);
        }
    }


    /**
     * Reads the record first through getPermissionsInfo, which applies filterRead, and passes it
     * to filterDelete. The delete itself uses the caller's string, not the filtered record.
     */
    public void deletePermissionsInfo(String sPermissionsDN) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "185"),
                "Method trigger: AdminBean.deletePermissionsInfo");
        checkForValidOperator();
        try {

            PermissionsInfo permissionsInfo = getPermissionsInfo(sPermissionsDN);
            permissionsInfo = (PermissionsInfo) m_secFilter.filterDelete(permissionsInfo);

            getPermissionsApi().deletePermissionsRecord(sPermissionsDN);

        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "089"), "Error deleting permissions info.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "090"), "Unexpected server error.", ex);
        }
    }

  
    /**
     * Adds an operator to the list of valid operators.
     * <p>
     * @param sFullDN Distinguished Name of the new operator.
     * @exception CCServerException.  Wraps underlying errors.<ol>
     * <p>
     * Wrapped errors include:<ul>
     *   <li>Server has internal exceptions
     * </ul></ol>
     */
    public void addOperator(String sFullDN) throws CCServerException
    {

        // Creates an operator named sFullDN that starts from OperatorInfo defaults and takes the
        // calling operator's permissions set and organizations. Only filter and storage exceptions
        // are wrapped; runtime errors pass through unchanged.
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "186"),
                "Method trigger: AdminBean.addOperator");

        checkForValidOperator();
        try {
            OperatorInfo opInfo = new OperatorInfo(OperatorInfo.setDefaultValues());
            opInfo.setPermissionsSet(getOperatorInfo().getPermissionsSet());
            opInfo.setOperatorName(sFullDN);
            opInfo.setOrganizations(getOperatorInfo().getOrganizations());
            opInfo = (OperatorInfo) m_secFilter.filterCreate(opInfo);
            getOperatorApi().createOperator(opInfo);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "066"), "SecurityFilter error with OperatorInfo.", ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "067"), "Unable to add operator.", ex);
        }
    }


    /**
     * Deletes the specified operator from the database.
     * <p>
     * @param sFullDN Distinguished Name of the operator to be deleted.
     * @exception CCServerException.  Wraps underlying errors.<ol>
     * <p>
     * Wrapped errors include:<ul>
     *   <li>Server has internal exceptions <li>Specified operator does
     *   not exist in database.
     * </ul></ol>
     */
    public void deleteOperator(String sFullDN) throws CCServerException
    {

        // Finds the operator among those getOperators returns, comparing names without regard to
        // letter case, so an operator the caller cannot read counts as missing. The found record
        // goes through filterDelete, but the storage delete uses sFullDN as given. The "not found"
        // exception with 068 is caught by the Throwable handler and rewrapped as 293.
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "187"),
                "Method trigger: AdminBean.deleteOperator");

        checkForValidOperator();
        try {
            Vector vOperators = getOperators();
            Enumeration eAllOperators = vOperators.elements();
            boolean bFoundFullDN = false;
            OperatorInfo opInfo = null;

            while (! bFoundFullDN && eAllOperators.hasMoreElements()) {
                opInfo = (OperatorInfo) eAllOperators.nextElement();
                if (opInfo.getOperatorName().equalsIgnoreCase(sFullDN)) {
                    bFoundFullDN = true;
                }
            }

            if (! bFoundFullDN) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "068"), "Error deleting operator: " + sFullDN);
            }
            else {
                opInfo = (OperatorInfo) m_secFilter.filterDelete(opInfo);
                getOperatorApi().deleteOperator(sFullDN);
            }
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "069"), "Error deleting operator: " + sFullDN, ex);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "100"), "Security error deleting operator.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "293"), "Unexpected server error.", ex);
        }
    }


    /**
     * Same search, filter and delete steps as deleteOperator, keyed by sUserName; it logs the same
     * method-trigger text and uses the same ids.
     */
    public void deleteOperatorByADsearch(String sUserName) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "187"),
                "Method trigger: AdminBean.deleteOperator");

        checkForValidOperator();
        try {
            Vector vOperators = getOperators();
            Enumeration eAllOperators = vOperators.elements();
            boolean bFoundFullDN = false;
            OperatorInfo opInfo = null;

            while (! bFoundFullDN && eAllOperators.hasMoreElements()) {
                opInfo = (OperatorInfo) eAllOperators.nextElement();
                if (opInfo.getOperatorName().equalsIgnoreCase(sUserName)) {
                    bFoundFullDN = true;
                }
            }

            if (! bFoundFullDN) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "068"), "Error deleting operator: " + sUserName);
            }
            else {
                opInfo = (OperatorInfo) m_secFilter.filterDelete(opInfo);
                getOperatorApi().deleteOperator(sUserName);
            }
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "069"), "Error deleting operator: " + sUserName, ex);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "100"), "Security error deleting operator.", ex);
        }
        catch (Throwable ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "293"), "Unexpected server error.", ex);
        }
    }

    
    /**
     * filterModify decides whether the caller may change the record; the stored record named
     * sFullDN is then replaced by the filtered one. The admin rule compares the trimmed name
     * without case, so " Admin " also receives all organizations.
     */
    public void updateOperator(String sFullDN, OperatorInfo filteredOperatorInfo) throws CCServerException
    { 

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "188"),
                "Method trigger: AdminBean.updateOperator");

        checkForValidOperator();
        try {
            //  Check to see if object can be modified for this operator...
            filteredOperatorInfo = (OperatorInfo) m_secFilter.filterModify(filteredOperatorInfo);
         
            //  The "admin" operator always gets all organizations
            if (filteredOperatorInfo.getOperatorName().trim().equalsIgnoreCase("admin")) {
                filteredOperatorInfo.setAllOrganizations();
            }   
            getOperatorApi().updateOperator(sFullDN,filteredOperatorInfo);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "070"), "Operator " + getOperatorName() + " is not permitted to update operator records.", ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "105"), "Error updating operator.", ex);
        }
    }



    /*  Organization Interface  */

    public void addOrganization(String sOrgName) throws CCServerException
    {

        // Creates an organization record from default values and the given name. The 32-character
        // limit is checked on the trimmed name, but the name is stored as passed, so 30 characters
        // plus 5 trailing spaces passes the check and is stored as 35 characters.
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "189"),
                "Method trigger: AdminBean.addOrganization");

        checkForValidOperator();
        if (sOrgName.trim().length() > 32) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "109"), "Organization name must be no larger than 32 characters in length.");
        }
        OrganizationInfo ci = new OrganizationInfo(OrganizationInfo.setDefaultValues());
        try {
            ci.setOrgName(sOrgName);
            ci = (OrganizationInfo) m_secFilter.filterCreate(ci);
            getOrganizationApi().create(ci);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "109"), "Operator " + getOperatorName() + " is not permitted to create an organization.", ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "110"), "Error adding organization info.", ex);
        }
    }

    public void deleteOrganization(String sOrgName) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "190"),
                "Method trigger: AdminBean.deleteOrganization");


        checkForValidOperator();
        try {
            // Both the read and filterDelete must pass before any license is examined.
            OrganizationInfo ci = getOrganization(sOrgName);
            ci  = (OrganizationInfo) m_secFilter.filterDelete(ci);
            //  We cannot delete an Organization while any of its licenses has tokens in use...
            Vector vLicenses = getLicenses(ci.getOrgName(), 1);
            Enumeration eLicenses = vLicenses.elements();
            while(eLicenses.hasMoreElements()) {
                LicenseInfo licInfo = (LicenseInfo) eLicenses.nextElement();
                // Index i of the current-token counts is taken as a token type. Counts {0, 3} stop
                // at type 1 with 3 tokens in use, and since every license is checked before the
                // deleting loop starts, no license is deleted in that case.
                int[] tCurrentTokens = licInfo.getCurrentTokens();
                for(int i = 0; i < tCurrentTokens.length; i++) {
                    int iTokens = tCurrentTokens[i];
                    if (iTokens > 0) {
                        String sTokenType = TokenConst.getDescByTokenType((short)i);
                        throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "130"), "Unable to delete organization '" + ci.getOrgName() + "'.  Organization has " + iTokens + " tokens of type " + sTokenType + " in use.");
                    }
                }
            }

            //  Now go delete all the organization's licenses...
            Enumeration eLicense2 = vLicenses.elements();
            while (eLicense2.hasMoreElements()) {
                // Licenses are deleted through deleteLicenseInfo, which requests rollback when the
                // license manager fails; a failure stops the method before the organization record
                // is removed.
                deleteLicenseInfo((LicenseInfo) eLicense2.nextElement());
            }

            //  Finally, delete the organization...
            getOrganizationApi().deleteOrganizationRecord(ci.getOrgName());
       
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "121"), "Operator " + getOperatorName() + " is not permitted to delete organization: " + sOrgName, ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "122"), "Error deleting organization info: " + sOrgName, ex);
        }
    }

    /**
     * Reads one organization and returns it through filterRead; a refusal gets suffix 102 and a
     * storage error 103.
     */
    public OrganizationInfo getOrganization(String sOrgName) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "191"),
                "Method trigger: AdminBean.getOrganization");


        checkForValidOperator();
        OrganizationInfo oi = null;
        try {
            oi = getOrganizationApi().retrieveOrganizationRecord(sOrgName);
            oi  = (OrganizationInfo) m_secFilter.filterRead(oi);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "102"), "Operator " + getOperatorName() + " is not permitted to read organization records.", ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "103"), "Error getting organization info.", ex);
        }
        return oi;

    }

    /**
     * Returns all organizations, filtered for reading unless the session is a local login. It
     * makes no state check.
     */
    public Vector getOrganizations() throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "192"),
                "Method trigger: AdminBean.getOrganizations");


        Vector vAllOrganizations = new Vector();
        try {
            vAllOrganizations = getOrganizationApi().retrieveAllOrganizations();
            if (! isLocalLogin) {
                vAllOrganizations = m_secFilter.filterRead(vAllOrganizations);
            }
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "295"), "Error getting organizations.", ex);
        }
        return vAllOrganizations;
    }



    /*  Properties Interface  */

    public Vector getPropertyRecords(Vector vPropertiesContainer) throws CCServerException
    {

        // Reads the property records stored under the container DN built from the path and returns
        // the readable ones.
        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "193"),
                "Method trigger: AdminBean.getPropertyRecords");

        checkForValidOperator();
        try {
            String sDN = getContainerApi().makeDN(vPropertiesContainer).getDN();
            Vector vResult = m_propertyStorageApi.retrievePropertyRecords(sDN);
            return m_secFilter.filterRead(vResult);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "072"), "Error getting properties.", ex);
        }
    }


  
    /**
     * Same read for a DN given directly as a string.
     */
    public Vector getPropertyRecords(String userEntityDN) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "193"),
                "Method trigger: AdminBean.getPropertyRecords");

        checkForValidOperator();
        try {
            Vector vResult = m_propertyStorageApi.retrievePropertyRecords(userEntityDN);
            return m_secFilter.filterRead(vResult);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "072"), "Error getting properties.", ex);
        }
    }


    /**
     * Passes iResetMask to the storage API together with the container DN; failures use suffix
     * 073.
     */
    public Vector getPropertyRecords(Vector vPropertiesContainer, int iResetMask) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "194"),
                "Method trigger: AdminBean.getPropertyRecords");

        checkForValidOperator();
        try {
            String sDN = getContainerApi().makeDN(vPropertiesContainer).getDN();
            Vector vResult = m_propertyStorageApi.retrievePropertyRecords(sDN, iResetMask);
            return m_secFilter.filterRead(vResult);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "073"), "Error getting properties.", ex);
        }
    }


    /**
     * Writes the record returned by filterModify; a refusal gets suffix 074 and a storage error
     * 106.
     */
    public void updatePropertyRecord(PropertyInfo filteredPropertyRecord) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(
                new CCUniqueMsgId(sm_umiBase, "195"),
                "Method trigger: AdminBean.updatePropertyRecord");

        checkForValidOperator();
        try {
            filteredPropertyRecord = (PropertyInfo) m_secFilter.filterModify(filteredPropertyRecord);
            m_propertyStorageApi.updatePropertyRecord(filteredPropertyRecord);
        }
        catch (CCOperationException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "074"), "Operator " + getOperatorName() + " is not permitted to update property records.", ex);
        }
        catch (CCStorageException ex) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "106"), "Error getting properties.", ex);
        }
    }


    // Storage API instances.

    // The common project wide filter for all class type information.


    // CCUniqueMsgId values

    public void addPropertyRecord(PropertyInfo PropertyInfo) throws CCServerException
    {
        // Adds a record after the modify filter, not the create filter, approves it. The log and
        // error messages reuse the update wording and ids 074 and 106.
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "195"), "Method trigger: AdminBean.updatePropertyRecord");

        // check for valid operator
        checkForValidOperator();

        try
        {
            // filter the data
            PropertyInfo filteredPropertyInfo = (PropertyInfo)m_secFilter.filterModify(PropertyInfo);
            // add this property info on database
            m_propertyStorageApi.addPropertyRecord(filteredPropertyInfo);
        }
        catch (CCOperationException ex)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "074"), "Operator " + getOperatorName() + " is not permitted to update property records.", ex);
        }
        catch (CCStorageException ex)
        {
            // storage error
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "106"), "Error getting properties.", ex);
        }
    }

    /**
     * Updates a service ACL record through the service storage API after filterModify.
     */
    public void updateServiceRecord(ServiceInfo serviceInfo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "195"), "Method trigger: AdminBean.updatePropertyRecord");

        // check for valid operator
        checkForValidOperator();

        try
        {
            // filter the data
            ServiceInfo filteredServiceInfo = (ServiceInfo)m_secFilter.filterModify(serviceInfo);

            // update this service info on database
            m_serviceStorageApi.updateServiceRecord(filteredServiceInfo);
        }
        catch (CCOperationException ex)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "074"), "Operator " + getOperatorName() + " is not permitted to update authentication ACL records.", ex);
        }
        catch (CCStorageException ex)
        {
            // storage error
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "106"), "Error getting properties.", ex);
        }
    }

    /**
     * Deletes by the unique id of the record that filterDelete returns.
     */
    public void deletePropertyRecord(PropertyInfo PropertyInfo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "196"), "Method trigger: AdminBean.deletePropertyRecord");

        // check for valid operator
        checkForValidOperator();

        try
        {
            // filter the data
            PropertyInfo filteredPropertyInfo = (PropertyInfo)m_secFilter.filterDelete(PropertyInfo);

            // delete this property record on database
            m_propertyStorageApi.deletePropertyRecord(filteredPropertyInfo.getUniqueId());
        }
        catch (CCOperationException ex)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "099"), "Operator " + getOperatorName() + " is not permitted to delete property records.", ex);
        }
        catch (CCStorageException ex)
        {
            // storage error
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "107"), "Error deleting property record.", ex);
        }
    }

    /**
     * Deletes the service records belonging to the owner id taken from the filtered record.
     */
    public void deleteServiceRecord(ServiceInfo doomedService) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "196"), "Method trigger: AdminBean.deleteServiceRecord");

        // check for valid operator
        checkForValidOperator();

        try
        {
            // filter the data
            ServiceInfo filteredServiceInfo = (ServiceInfo)m_secFilter.filterDelete(doomedService);

            // delete this service record on database
            m_serviceStorageApi.deleteServiceRecord(filteredServiceInfo.getOwnerId());
        }
        catch (CCOperationException ex)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "099"), "Operator " + getOperatorName() + " is not permitted to delete service ACL records.", ex);
        }
        catch (CCStorageException ex)
        {
            // storage error
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "107"), "Error deleting service record.", ex);
        }
    }

    /**
     * The property-definition lookups form a chain: contexts, then a context's properties, then
     * vendors, vendor ids and values for narrower keys. Each step's result is filtered for
     * reading.
     */
    public Vector getPropertyDefnContexts() throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "197"), "Method trigger: AdminBean.getPropertyDefnContexts");

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get property definition contexts.
            Vector propertyDefnContexts = m_propertyDefnStorageApi.retrievePropertyDefnContexts();

            // filter and return
            return m_secFilter.filterRead(propertyDefnContexts);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "075"), "Error getting properties.", ex);
        }
    }

    /**
     * Lists the properties defined for context iContext.
     */
    public Vector getPropertyDefnProperties(int iContext) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "198"), "Method trigger: AdminBean.getPropertyDefnProperties");

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get property definition properties.
            Vector propertyDefnProperties = m_propertyDefnStorageApi.retrievePropertyDefnProperties(iContext);

            // filter and return
            return m_secFilter.filterRead(propertyDefnProperties);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "076"), "Error getting properties.", ex);
        }
    }

    /**
     * Lists the vendors for one property of a context; storage errors use suffix 078.
     */
    public Vector getPropertyDefnVendors(int iContext, int iPropertyId) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "199"), "Method trigger: AdminBean.getPropertyDefnVendors");

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get property definition vendors.
            Vector propertyDefnVendors = m_propertyDefnStorageApi.retrievePropertyDefnVendors(iContext, iPropertyId);

            // filter and return
            return m_secFilter.filterRead(propertyDefnVendors);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "078"), "Error getting property definition vendors.", ex);
        }
    }

    /**
     * Lists the vendor ids for one vendor and logs every key in the debug line and in errors.
     */
    public Vector getPropertyDefnVendorIds(int iContext, int iPropertyId, int iVendor) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "199"), "Method trigger: AdminBean.getPropertyDefnVendorIds; iContext=" + iContext + "; iPropertyId=" + iPropertyId + "; iVendor=" + iVendor);

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get property definition vendor ids.
            Vector propertyDefnVendorIds = m_propertyDefnStorageApi.retrievePropertyDefnVendorIds(iContext, iPropertyId, iVendor);

            // filter and return
            return m_secFilter.filterRead(propertyDefnVendorIds);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "078"), "Error getting property definition vendor ids; iContext=" + iContext + "; iPropertyId=" + iPropertyId + "; iVendor=" + iVendor, ex);
        }
    }

    /**
     * Lists the allowed values for the full key of context, property, vendor and vendor id;
     * storage errors use suffix 239.
     */
    public Vector getPropertyDefnValues(int iContext, int iPropertyId, int iVendor, int iVendorId) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "378"), "Method trigger: AdminBean.getPropertyDefnValues; iContext=" + iContext + "; iPropertyId=" + iPropertyId + "; iVendor=" + iVendor + "; iVendorId=" + iVendorId);

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get property definition values.
            Vector propertyDefnValues = m_propertyDefnStorageApi.retrievePropertyDefnValues(iContext, iPropertyId, iVendor, iVendorId);

            // filter and return
            return m_secFilter.filterRead(propertyDefnValues);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "239"), "Error getting property definition values; iContext=" + iContext + "; iPropertyId=" + iPropertyId + "; iVendor=" + iVendor, ex);
        }
    }

    /**
     * Returns the readable service ACL records for uniqueId.
     */
    public Vector getServiceRecords(String uniqueId) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "193"), "Method trigger: AdminBean.getServiceACLRecords");

        //   check for valid operator
        checkForValidOperator();

        try
        {
            // get service ACL records.
            Vector serviceRecords = m_serviceStorageApi.retrieveServiceRecords(uniqueId);

            // filter and return
            return m_secFilter.filterRead(serviceRecords);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "072"), "Error getting service ACL record.", ex);
        }
    }

    /**
     * Returns the first template the storage API gives for templateName, filtered for reading,
     * with no state check. A null name, no match and a filter refusal each throw, so callers such
     * as addToken fail instead of receiving null.
     */
    public TokenTemplateInfo getTokenTemplate(String templateName) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "200"), "Method trigger: AdminBean.getTokenTemplate");

        // check for null template name
        if (templateName == null)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "079"), "Error retrieving token template, template name is null.");
        }

        try
        {
            Vector v = m_tokenTemplateStorageApi.retrieveTokenTemplates(templateName);
            // use the first template found
            if (v.size() > 0)
            {
                // filter this token template info object
                return (TokenTemplateInfo)m_secFilter.filterRead((InfoBase)v.elementAt(0));
            }
            else
            {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "080"), "Token template not found.  Error retrieving token template: " + templateName);
            }
        }
        catch (CCOperationException e)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "092"), "Operator " + getOperatorName() + " is not permitted to read token template records.", e);
        }
        catch (CCStorageException e)
        {
            // error retrieving the token template
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "125"), "Error retrieving token template: " + templateName, e);
        }
    }

    /**
     * Creates or updates a template: if oldTemplateName can be read it is an update, otherwise a
     * create. The update is keyed by the template name inside newtemplate, so going from A to B
     * updates the record keyed B.
     */
    public void updateTokenTemplate(String oldTemplateName, TokenTemplateInfo newtemplate) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "201"), "Method trigger: AdminBean.updateTokenTemplate");

        // check to see if we are updating or creating a new record
        boolean updating = true;
        try
        {
            // try to retrieve the token template
            getTokenTemplate(oldTemplateName);
        }
        catch (CCServerException ex)
        {
            // if we do not find the record continue to creating this token template
            CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "081"), "Could not retrieve token template for update: " + oldTemplateName, ex);
            // Any failure of the lookup, including a filter refusal or a null name, counts as not
            // found and leads to a create.
            updating = false;
        }

        try
        {
            if (updating)
            {
                // filter this object
                TokenTemplateInfo filteredInfo = (TokenTemplateInfo)m_secFilter.filterModify(newtemplate);

                // update template
                m_tokenTemplateStorageApi.updateTokenTemplate(filteredInfo.getTemplateName(), filteredInfo);
            }
            else
            {
                // filter this object
                TokenTemplateInfo filteredInfo = (TokenTemplateInfo)m_secFilter.filterCreate(newtemplate);

                // create template
                m_tokenTemplateStorageApi.create(filteredInfo);
            }
        }
        catch (CCOperationException e)
        {
            // illegal operation on this token template record
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "094"), "Illegal operation on token template: " + oldTemplateName, e);
        }
        catch (CCStorageException e)
        {
            // error updating the token template
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "095"), "Error retrieving token template: " + oldTemplateName, e);
        }
    }

    /**
     * Deletes the templates stored under the name when operation 29 is permitted for the operator.
     * The refusal raised here is a CCServerException, so it passes straight out past the handlers
     * below.
     */
    public void deleteTokenTemplate(String tokenTemplateName) throws CCServerException
    {

        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "202"), "Method trigger: AdminBean.deleteTokenTemplate");

        try
        {
            // test whether this user is allowed to delete a token template
            if (m_secFilter.isOperationPermitted(29))
            {
                m_tokenTemplateStorageApi.deleteTokenTemplates(tokenTemplateName);
            }
            else
            {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "082"), "Operator " + getOperatorName() + "does not have permission to delete a token template.");
            }
        }
        catch (CCOperationException e)
        {
            // operator does not have permission
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "104"), "Operator " + getOperatorName() + " is not permitted to delete token template records.", e);
        }
        catch (CCStorageException e)
        {
            // error deleting token template records
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "108"), "Error deleting token template: " + tokenTemplateName, e);
        }
    }

    /**
     * Reads all templates with "*" and filters them; wsGetTokenTemplates and wsGetTypeTemplates
     * build on this list.
     */
    public Vector getTokenTemplateList() throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "203"), "Method trigger: AdminBean.getTokenTemplateList");
        try
        {
            // get token template list.
            Vector tokenTemplates = m_tokenTemplateStorageApi.retrieveTokenTemplates("*");

            // filter and return
            return m_secFilter.filterRead(tokenTemplates);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "083"), "Error retrieving token templates.", ex);
        }
    }

    /**
     * Asks the container API whether the entry at locator is a parent of a container; no state
     * check is made.
     */
    public boolean isEntryParentOfContainer(CCDN locator) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "204"), "Method trigger: AdminBean.isEntryParentOfContainer");

        boolean isParent = true;
        try
        {
            // call container dn api
            return getContainerApi().isParentOfContainer(locator);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "084"), "Error checking if '" + locator.getDN() + "' is parent of container.", ex);
        }
    }

    /**
     * Called after this instance has been activated by the container.
     */
    protected void activate()
    {
        super.activate();
    }

    /**
     * Returns the object classes the container API gives for sName, with no state check.
     */
    public Vector getObjectClassesByName(String sName) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "206"), "Method trigger: AdminBean.getObjectClassesByName; sName = " + sName);

        Vector vValues = new Vector();
        try
        {
            vValues = (Vector)getContainerApi().getObjectClassesByName(sName);
        }
        catch (CCUnknownOIDException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "212"), "Unknown OID when getting object classes for name: " + sName, ex);
        }
        catch (CCStorageException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "213"), "Error getting object classes for name: " + sName, ex);
        }

        return vValues;
    }

/////////////////////////////////////////////////////////////////////////////////////////
// License Management Methods
/////////////////////////////////////////////////////////////////////////////////////////

    public int[] getTokenLicensesByInternalLicNo(int iInternalLicNo) throws CCServerException
    {
        // The int-array getters in this section are thin wrappers over LicenseManager; each
        // requires an authenticated session and wraps CCLicenseException with its own suffix.
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "379"), "Method trigger: AdminBean.getTokenLicensesByInternalLicNo; iInternalLicNo = " + iInternalLicNo);
        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getTokenLicensesByInternalLic(iInternalLicNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "240"), "Error getting token licenses for internal license '" + iInternalLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    /**
     * Current token counts for an internal license, wrapped with suffix 242 on failure.
     */
    public int[] getCurrentTokensByInternalLic(int iInternalLicNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "380"), "Method trigger: AdminBean.getCurrentTokensByInternalLic; iInternalLicNo = " + iInternalLicNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getCurrentTokensByInternalLic(iInternalLicNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "242"), "Error getting token licenses for internal license '" + iInternalLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    /**
     * Tokens not yet allocated from an external license, wrapped with suffix 252 on failure.
     */
    public int[] getUnallocatedTokens(int iExternalLicNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "383"), "Method trigger: AdminBean.getUnallocatedTokens; iExternalLicNo = " + iExternalLicNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getUnallocatedTokens(iExternalLicNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "252"), "Error getting token licenses for external license '" + iExternalLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    /**
     * Allocations made from an external license, wrapped with suffix 277 on failure.
     */
    public int[] getAllocationsForExternalLic(int iExternalLicNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "389"), "Method trigger: AdminBean.getAllocationsForExternalLic; iExternalLicNo = " + iExternalLicNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getAllocationsForExternalLic(iExternalLicNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "277"), "Error getting allocations for external license '" + iExternalLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    /**
     * Allocations still available for a license, wrapped with suffix 275 on failure.
     */
    public int[] getAvailableAllocations(int iLicNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "390"), "Method trigger: AdminBean.getAvailableAllocations; iLicNo = " + iLicNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getAvailableAllocations(iLicNo);

        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "275"), "Error getting available allocations for external license '" + iLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    /**
     * Actual tokens for an external license, wrapped with suffix 279 on failure.
     */
    public int[] getActualTokensForExternalLicense(int iExternalLicNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "391"), "Method trigger: AdminBean.getActualTokensForExternalLicense; iExternalLicNo = " + iExternalLicNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses =  getLicenseManager().getActualTokensForExternalLic(iExternalLicNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "279"), "Error getting actual tokens for external license '" + iExternalLicNo + "'.", ex);
        }
        return iTokenLicenses;
    }

    /**
     * Calls the same LicenseManager method as getActualTokensForExternalLicense, so both return
     * the same array for the same number.
     */
    public int[] getAvailableTokens(int nLicenseNo) throws CCServerException
    {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "391"), "Method trigger: AdminBean.getAvailableTokens; nLicenseNo = " + nLicenseNo);

        //   check for valid operator
        checkForValidOperator();
        int[] iTokenLicenses = null;

        try
        {
            // call license manager
            iTokenLicenses = getLicenseManager().getActualTokensForExternalLic(nLicenseNo);
        }
        catch (CCLicenseException ex)
        {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "279"), "Error getting actual tokens for external license '" + nLicenseNo + "'.", ex);
        }
        return iTokenLicenses;
    }

///////////////////////////////////////////////////////////////////////////////////

    // create the reporting channel
    public void createReportingChannel(Topic reportChannel, String controlChannelName) throws javax.ejb.CreateException, com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
    {
        // The MessagingSystem bean is created before the try, so lookup or creation errors leave
        // the method unwrapped; only JMSException is wrapped, with 256.
        checkForValidOperator();
        MessagingSystemHome messagingSystemHome = (MessagingSystemHome) getHome ("MessagingSystemLocal",MessagingSystemHome.class);
        MessagingSystemLocal MS=  messagingSystemHome.create();
        try
        {
            // If sending to ALL control channels
            if( ( controlChannelName == null ) || ( controlChannelName.equals("") ) ){
                controlChannelName = "*";
            }
            MS.createReportingChannel(reportChannel,controlChannelName);
        }
        catch(javax.jms.JMSException ex)
        {
            throw new com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException(new CCUniqueMsgId(sm_umiBase, "256"),"Error creating reporting channel.",ex);      
        }
    }

    public void sendControlDirective(String controlChannelName, Properties directive) throws javax.ejb.CreateException, com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
    {
        // Same lookup as createReportingChannel; an empty or missing channel name becomes "*", and
        // only JMSException is wrapped, here with 265.
        checkForValidOperator();
        MessagingSystemHome messagingSystemHome = (MessagingSystemHome) getHome ("MessagingSystemLocal",MessagingSystemHome.class);
        MessagingSystemLocal MS=  messagingSystemHome.create();
        try
        {
            // If sending to ALL control channels
            if( ( controlChannelName == null ) || ( controlChannelName.equals("") ) ){
                controlChannelName = "*";
            }
            MS.sendControlDirective(controlChannelName,directive);
        }
        catch(javax.jms.JMSException ex)
        {
            throw new com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException(new CCUniqueMsgId(sm_umiBase, "265"),
                "Error sending the control/directive.",ex);      
        }
    }

    /** Major identifier for this class. */

    /** Identifiers for log messages. */

    /** Current operator's security filter */


    /**
     * Returns the base DNs of the given LDAP host.
     * @param host The LDAP host name
     * @param port The LDAP port; 0 if not a number
     * @return The base DNs.
     * @exception CCServerException If an error occurs.
     */
    public String[] getBaseDNs( String host, String port )
            throws CCServerException {
        // A port that is not a number is passed to fetchBaseDNs as 0 instead of being refused. No
        // state check is made.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "384" ),
                "Method trigger: AdminBean.getBaseDNs" );
        int iPort = 0;
        try {
            iPort = Integer.parseInt( port );
        }
        catch ( NumberFormatException exc ) {
        }
        return new LDAPInstallAssistant().fetchBaseDNs( host, iPort );
    }

    /**
     * Returns the base DNs of the configured LDAP server.
     * @return The base DNs.
     * @exception CCServerException If an error occurs.
     */
    public String[] getBaseDNs()
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "384" ),
                "Method trigger: AdminBean.getBaseDNs" );
        // The LDAP server property holds a URL followed by "|" and further fields, and host and
        // port are read from the URL part only. A value without "|" makes indexOf return -1 and
        // substring throw.
        String ldapServer = (String) super.getProperty( CommonBeanMgt.getLDAPServer(), String.class );
        // The URL is the part before the first '|'
        String url = ldapServer.substring( 0, ldapServer.indexOf( "|" ) );
        String host = LDAPInstallAssistant.fetchHostFromURL( url );
        int port = new Integer( LDAPInstallAssistant.fetchPortFromURL( url ) ).intValue();
        return new LDAPInstallAssistant().fetchBaseDNs( host, port );
    }

    /**
     * Returns the host name of the configured LDAP server.
     * @return The host name.
     * @exception CCServerException If an error occurs.
     */
    public String getLDAPServerHostName()
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "392" ),
                "Method trigger: AdminBean.getLDAPServerHostName" );
        // Same parsing as getBaseDNs, returning only the host.
        String ldapServer = (String) super.getProperty( CommonBeanMgt.getLDAPServer(), String.class );
        return LDAPInstallAssistant.fetchHostFromURL( ldapServer.substring( 0, ldapServer.indexOf( "|" ) ) );
    }

    /**
     * Returns the port of the configured LDAP server.
     * @return The port.
     * @exception CCServerException If an error occurs.
     */
    public int getLDAPServerPort()
            throws CCServerException {
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "393" ),
                "Method trigger: AdminBean.getLDAPServerPort" );
        // Same parsing as getBaseDNs, returning only the port as an int.
        String ldapServer = (String) super.getProperty( CommonBeanMgt.getLDAPServer(), String.class );
        String url = ldapServer.substring( 0, ldapServer.indexOf( "|" ) );
        return new Integer( LDAPInstallAssistant.fetchPortFromURL( url ) ).intValue();
    }

    /**
     * Checks whether the given LDAP connection has enough permissions.
     * @param sURL The LDAP URL
     * @param sUsername The user name
     * @param sPassword The password
     * @return true if the connection is valid.
     * @exception CCServerException If an error occurs.
     */
    public boolean isValidLDAPConnection( String sURL, String sUsername, String sPassword )
            throws CCServerException {
        // The password is masked in the log. isPermissionsEnough returns problem text, and any
        // non-empty text makes this return false.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "385" ),
                "Method trigger: AdminBean.isValidLDAPConnection; sURL=" + sURL +
                "; sUsername=" + sUsername + "; sPassword=*****" );
        String problem = new LDAPInstallAssistant().isPermissionsEnough( sURL, sUsername, sPassword, false );
        if ( problem != null && !problem.equals( "" ) ) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether the operation is permitted on the group given by its name list.
     * @param nameList The group name list
     * @param operation The operation
     * @return true if permitted.
     * @exception CCServerException If an error occurs.
     */
    public boolean isSecurityFilterGroupOperationPermitted( Vector nameList, int operation )
            throws CCServerException {
        // A filter exception counts as not permitted instead of being thrown; makeDN runs outside
        // the try, and no state check is made.
        CCDN groupDN = getContainerApi().makeDN( nameList );
        boolean permitted;
        try {
            permitted = m_secFilter.isGroupOperationPermitted( groupDN, operation );
        }
        catch ( CCOperationException exc ) {
            permitted = false;
        }
        return permitted;
    }

    /**
     * Returns the current operator's challenge, token name and token type.
     */
    public Object[] getChallenge()
            throws CCTokenException, CCServerException, CCAdminInvalidStateException {
        // Starts a token logon. It is allowed only while AwaitingPassword and refuses
        // password-mode operators with umiPswdLogon. It returns the stored challenge wrapped in a
        // Challenge, the operator's token name and the token type as a Short; the client answers
        // through authenticateOperator.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "136" ),
                "Method trigger: AdminBean.getChallenge" );

        if ( getState() != AwaitingPassword ) {
            getAuditLogger().info( new CCUniqueMsgId( sm_umiBase, "001" ),
                    "Operator authentication attempted while operator '" +
                    getOperatorName() + "' logged on.",
                    getAdditionalInfo() );
            throw new CCAdminInvalidStateException( new CCUniqueMsgId( sm_umiBase, "002" ),
                    "Operator '" + getOperatorName() + " is already authenticated." );
        }

        // Logon via password is not permited
        if ( getOperatorInfo().getLogonMode() == 0 ) {
            throw new CCTokenException( umiPswdLogon,
                    "Logon via password." );
        }

        String challenge = internalGetChallenge( getOperatorInfo().getTokenName(),
                getOperatorInfo().getOrgName() );

        // If the token cannot be read, the type stays CC_TOKEN_UNKNOWN and only an error is logged
        // with suffix 266, so the challenge is still returned.
        short type = TokenConst.CC_TOKEN_UNKNOWN;

        try {
			type = getTokenManager().retrieveToken( getOperatorInfo().getTokenName(),
					getOperatorInfo().getOrgName() ).getTokenInfo().getTokenType();
		}
		catch (CCStorageException exc) {
			getOperationalLogger().error( new CCUniqueMsgId( sm_umiBase, "266" ),
                "Unable to determine operator token type.", exc );
		}

        Object[] challengeArray = new Object[] {
            new Challenge( challenge ),
            getOperatorInfo().getTokenName(),
            new Short(type)
        };

        return challengeArray;
    }

    /**
     * Returns a challenge for the given token.
     * @param tokenName The token name
     * @param orgName The token organization
     * @return The challenge.
     * @exception CCServerException If an error occurs.
     * @exception CCAuthRejectException If the authentication is rejected.
     */
    public String getChallenge( String tokenName, String orgName )
            throws CCServerException, CCAuthRejectException {
        // Requires an authenticated session, then returns internalGetChallenge for the given token
        // and organization.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "151" ),
                "Method trigger: AdminBean.getChallenge" );
        checkForValidOperator();
        return internalGetChallenge( tokenName, orgName );
    }

    /**
     * Method exportUnassignedToken
     *
     * @param tokenName
     * @param orgName
     * @return 
     * @throws CCServerException 
     */
    public byte[][] exportUnassignedToken( String tokenName, String orgName )
            throws CCServerException {
        // Delegates the export of an unassigned token to the TokenManager after the state check.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "160" ),
                "Method trigger: AdminBean.exportUnassignedToken" );
        checkForValidOperator();
        return getTokenManager().exportUnassignedToken( tokenName, orgName );
    }

    /**
     * Export an assigned token.
     * @param tokenName
     * @param orgName
     * @return The exported token information.
     * @exception CCServerException If an error occurs.
     */
    public byte[][] exportToken( String tokenName, String orgName )
            throws CCServerException {
        // Delegates the export of an assigned token to the TokenManager after the state check.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "134" ),
                "Method trigger: AdminBean.exportToken" );
        checkForValidOperator();
        return getTokenManager().exportToken( tokenName, orgName );
    }

    /**
     * Import a token into the database.
     * @param strTokenInfo The token dump
     * @param std The standard to apply imported tokens
     * @exception CCServerException If an error occurs.
     */
    public void importToken( byte[][] strTokenInfo, String std )
            throws CCServerException {
        // Hands the token dump and the standard name std to the TokenManager import.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "138" ),
                "Method trigger: AdminBean.importToken" );
        checkForValidOperator();

        getTokenManager().importToken( strTokenInfo, std );
    }

    /**
     * Export an encrypted assigned token.
     * @param tokenName
     * @param orgName
     * @return A byte array containing the encrypted token.
     * @exception CCServerException If an error occurs.
     */
    public byte[] getEncryptedToken( String tokenName, String orgName )
            throws CCServerException {
        // Passes the current operator's name ahead of the token name and organization.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "150" ),
                "Method trigger: AdminBean.getEncryptedToken" );
        checkForValidOperator();

        return getTokenManager().getEncryptedToken( getOperatorName(), tokenName, orgName );
    }

    /**
     * Update an already imported token.
     * @param tokenName The token name to update
     * @param orgName The organisation
     * @param tokenDef A TokenDef object
     * @exception CCServerException If an error occurs.
     */
    public void updateToken( String tokenName, String orgName, TokenDef tokenDef )
            throws CCServerException {
        // Both rollback-required and storage failures mark the transaction rollback-only before
        // they are wrapped, with suffixes 007 and 008.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "163" ),
                "Method trigger: AdminBean.updateToken" );
        checkForValidOperator();
        try {
            getTokenManager().updateToken( tokenName, orgName, tokenDef );
        }
        catch ( CCRollBackRequiredException exctbrr ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "007" ),
                    "Update token error; token is unchanged.",
                    exctbrr );
        }
        catch ( CCStorageException exc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "008" ),
                    "Unable to update token.", exc );
        }
    }

    /**
     * Update an already imported token.
     * @param tokenName The token name to update
     * @param orgName The organisation
     * @param macAddr
     * @param tokenDef A TokenDef object
     * @exception CCServerException If an error occurs.
     */
    public void updateToken( String tokenName, String orgName, String macAddr, TokenDef tokenDef )
            throws CCServerException {
        // Same as the three-argument form, with macAddr passed through to the matching
        // TokenManager overload.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "163" ),
                "Method trigger: AdminBean.updateToken" );
        checkForValidOperator();
        try {
            getTokenManager().updateToken( tokenName, orgName, macAddr, tokenDef );
        }
        catch ( CCRollBackRequiredException exctbrr ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "007" ),
                    "Update token error; token is unchanged.",
                    exctbrr );
        }
        catch ( CCStorageException exc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "008" ),
                    "Unable to update token.", exc );
        }
    }

    /**
     * Check if wtDisplayID given by displayId is unique
     * @param displayId
     * @return 
     * @throws CCServerException 
     */
    public boolean isWTDisplayIDUnic( String displayId )
            throws CCServerException {
        // Asks the TokenManager whether the display id is unique, without a state check.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "163" ),
                "Method trigger: AdminBean.isWTDisplayIDUnic" );
        return getTokenManager().isWTDisplayIDUnic( displayId );
    }

    /**
     * Update the initialization info of an already imported token.
     * @param tokenName The token name to update
     * @param orgName The organisation
     * @param tokenDef A TokenDef object
     * @exception CCServerException If an error occurs.
     */
    public void updateTokenInitialization( String tokenName, String orgName,
            TokenDef tokenDef )
            throws CCServerException {
        // Same rollback rule as updateToken, with suffixes 010 and 011.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "163" ),
                "Method trigger: AdminBean.updateTokenInitialization" );
        checkForValidOperator();
        try {
            getTokenManager().updateTokenInitialization( tokenName, orgName, tokenDef );
        }
        catch ( CCRollBackRequiredException rbrexc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "010" ),
                    "Update token error; token is unchanged.",
                    rbrexc );
        }
        catch ( CCStorageException exc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "011" ),
                    "Unable to update token for initialization.", exc );
        }
    }

    /**
     * Update the initialization info of an already imported token.
     * @param tokenName The token name to update
     * @param orgName The organisation
     * @param macAddr
     * @param tokenDef A TokenDef object
     * @exception CCServerException If an error occurs.
     */
    public void updateTokenInitialization( String tokenName, String orgName,
            String macAddr, TokenDef tokenDef )
            throws CCServerException {
        // Same as the three-argument form, with macAddr passed through.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "163" ),
                "Method trigger: AdminBean.updateTokenInitialization" );
        checkForValidOperator();
        try {
            getTokenManager().updateTokenInitialization( tokenName, orgName, macAddr, tokenDef );
        }
        catch ( CCRollBackRequiredException rbrexc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "010" ),
                    "Update token error; token is unchanged.",
                    rbrexc );
        }
        catch ( CCStorageException exc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "011" ),
                    "Unable to update token for initialization.", exc );
        }
    }

    /**
     * Method emailToken
     *
     * @param tokenName
     * @param orgName
     * @param panel 
     * @throws CCServerException 
     */
    public void emailToken( String tokenName, String orgName, int panel )
            throws CCServerException {
        // Sends with the current operator's name first; the panel value goes to the TokenManager
        // unchanged.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "164" ),
                "Method trigger: AdminBean.emailToken" );
        checkForValidOperator();
        getTokenManager().emailToken( getOperatorName(), tokenName, orgName, panel );
    }

    /**
     * Method emailToken
     *
     * @param tokenName
     * @param orgName
     * @param recipient 
     * @param panel 
     * @throws CCServerException 
     */
    public void emailToken( String tokenName, String orgName, String recipient,
            int panel )
            throws CCServerException {
        // Same as the three-argument form, with an explicit recipient.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "164" ),
                "Method trigger: AdminBean.emailToken" );
        checkForValidOperator();
        getTokenManager().emailToken( getOperatorName(), tokenName, orgName, recipient, panel );
    }

    /**
     * Method addToken
     *
     * @param tokenName
     * @param tokenType
     * @param entryDN
     * @param orgName
     * @param tmplName 
     * @throws CCServerException 
     */
    public void addToken( String tokenName, short tokenType, String entryDN,
            String orgName, String tmplName )
            throws CCServerException {
        // Adds a token of tokenType named tokenName for the owner entryDN in orgName, with the
        // default license number. A non-empty tmplName must name an existing template, or
        // getTokenTemplate throws; null or "" adds the token with no template.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "166" ),
                "Method trigger: AdminBean.addToken" );

        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;
        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate, tokenName,
                orgName, tokenType, entryDN, TokenSrvX.defaultLicenseNo() );
    }

    /**
     * Method addToken
     *
     * @param tokenName
     * @param macAddr
     * @param entryDN
     * @param orgName
     * @param tmplName 
     * @throws CCServerException 
     */
    public void addToken( String tokenName, long macAddr, String entryDN,
            String orgName, String tmplName )
            throws CCServerException {
        // Serial-number form: macAddr is passed where the type form passes tokenType.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "166" ),
                "Method trigger: AdminBean.addToken" );

        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;
        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate, tokenName,
                orgName, macAddr, entryDN, TokenSrvX.defaultLicenseNo() );
    }

    /**
     * Method addToken
     *
     * @param tokenType
     * @param entryDN
     * @param orgName
     * @param tmplName
     * @return 
     * @throws CCServerException 
     */
    public TokenDef addToken( short tokenType, String entryDN, String orgName, String tmplName )
            throws CCServerException {
        // Form without a token name; the TokenDef the TokenManager creates is returned to the
        // caller.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "971" ),
                "Method trigger: AdminBean.addToken" );
        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;

        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        TokenDef fromTokenName = getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate,
                orgName, tokenType, entryDN, TokenSrvX.defaultLicenseNo() );

        return fromTokenName;
    }

    /**
     * Method addToken
     *
     * @param tokenName
     * @param tokenType
     * @param entryDNList
     * @param orgName
     * @param tmplName 
     * @throws CCServerException 
     */
    public void addToken( String tokenName, short tokenType, Vector entryDNList,
            String orgName, String tmplName )
            throws CCServerException {
        // Takes a list of owner DNs instead of one.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "166" ),
                "Method trigger: AdminBean.addToken" );

        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;
        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate, tokenName,
                orgName, tokenType, entryDNList, TokenSrvX.defaultLicenseNo() );
    }

    /**
     * Method addToken
     *
     * @param tokenName
     * @param macAddr
     * @param entryDNList
     * @param orgName
     * @param tmplName 
     * @throws CCServerException 
     */
    public void addToken( String tokenName, long macAddr,
            Vector entryDNList, String orgName, String tmplName )
            throws CCServerException {
        // Serial-number form taking a list of owner DNs.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "166" ),
                "Method trigger: AdminBean.addToken" );

        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;
        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate, tokenName,
                orgName, macAddr, entryDNList, TokenSrvX.defaultLicenseNo() );
    }

    /**
     * Method addToken
     *
     * @param tokenType
     * @param entryDNList
     * @param orgName
     * @param tmplName
     * @return 
     * @throws CCServerException 
     */
    public TokenDef addToken( short tokenType, Vector entryDNList, String orgName, String tmplName )
            throws CCServerException {
        // Unnamed form taking a list of owner DNs; it returns the created TokenDef.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "971" ),
                "Method trigger: AdminBean.addToken" );
        checkForValidOperator();

        TokenTemplateInfo tokenTemplate = null;

        if ( tmplName != null && !tmplName.equals( "" ) )
            tokenTemplate = getTokenTemplate( tmplName );

        TokenDef fromTokenName = getTokenManager().addDrariNorToken( getOperatorInfo(), tokenTemplate,
                orgName, tokenType, entryDNList, TokenSrvX.defaultLicenseNo() );

        return fromTokenName;
    }

    /**
     * Method deleteToken
     *
     * @param tokenName
     * @param std 
     * @throws CCServerException 
     */
    public void deleteToken( String tokenName, String std )
            throws CCServerException {
        // Reads the token by name and organization, std being the organization, and deletes it
        // with the full operator list.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "202" ),
                "Method trigger: AdminBean.deleteToken; tokenname=" +
                tokenName + "; sOrganization=" + std );

        checkForValidOperator();

        TokenDef chekctoken = null;
        try {
            chekctoken = getTokenManager().retrieveToken( tokenName, std );
            getTokenManager().deleteToken( chekctoken, getOperators() );
        }
        catch ( CCStorageException ccstexc ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "257" ),
                    "Error deleting token, could not get token from storage api.", ccstexc );
        }

    }

    /**
     * Method assignToken
     *
     * @param tokenName
     * @param std
     * @param entryDN 
     * @throws CCServerException 
     */
    public void assignToken( String tokenName, String std, String entryDN )
            throws CCServerException {
        // Delegates the assignment to the TokenManager after the state check.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "377" ),
                "Method trigger: AdminBean.assignToken; tokenname=" +
                tokenName + "; sOrganization=" + std + "; sOwnerDN=" + entryDN );
        checkForValidOperator();
        getTokenManager().assignToken( tokenName, std, entryDN );
    }

    /**
     * Method deassignToken
     *
     * @param tokenName
     * @param std 
     * @throws CCServerException 
     */
    public void deassignToken( String tokenName, String std )
            throws CCServerException {
        // Filter, rollback-required and storage failures all mark the transaction rollback-only
        // and are wrapped with suffix 000. A CCServerException from getToken passes through
        // without a rollback request.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "377" ),
                "Method trigger: AdminBean.deassignToken; tokenname=" +
                tokenName + "; sOrganization=" + std );
        checkForValidOperator();

        try {
            getToken( tokenName, std ).getTokenSrvX().getTemplateName();
            getTokenManager().deassignToken( tokenName, std );
        }
        catch ( CCOperationException ccoexc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "000" ),
                    "Update token error; token is unchanged.",
                    ccoexc );
        }
        catch ( CCRollBackRequiredException ccrbrexc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "000" ),
                    "Update token error; token is unchanged.",
                    ccrbrexc );
        }
        catch ( CCStorageException ccsexc ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "000" ),
                    "Error de-assigning token '" + tokenName + "' in organization '" + std + "'.",
                    ccsexc );
        }

    }

    /**
     * Method getTokensByOwner
     *
     * @param entryDN
     * @return 
     * @throws CCServerException 
     */
    public Vector getTokensByOwner( String entryDN )
            throws CCServerException {
        // Returns the TokenManager's list of tokens owned by the entry at entryDN.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "172" ),
                "Method trigger: AdminBean.getTokensByOwner" );
        checkForValidOperator();
        return getTokenManager().getTokensByOwner( entryDN );
    }

    /**
     * Method getTokensByOwnerUserId
     *
     * @param userId
     * @return 
     * @throws CCServerException 
     */
    public Vector getTokensByOwnerUserId( String userId )
            throws CCServerException {
        // Returns the TokenManager's list of tokens owned by the user id; deleteEntry calls the
        // manager directly for the same data.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "701" ),
                "Method trigger: AdminBean.getTokensByOwnerUserId" );
        checkForValidOperator();

        return getTokenManager().getTokensByOwnerUserId( userId );
    }

    /**
     * Return the token with the given name in the given organization.
     * @param tokenName
     * @param std
     * @return 
     * @throws CCServerException 
     */
    public TokenDef getToken( String tokenName, String std )
            throws CCServerException {
        // Returns the token by name and organization from the TokenManager.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "173" ),
                "Method trigger: AdminBean.getToken" );
        checkForValidOperator();
        return getTokenManager().getToken( tokenName, std );
    }

    /**
     * Return the token with the given serial number.
     * @param macAddr
     * @return 
     * @throws CCServerException 
     */
    public TokenDef getToken( long macAddr )
            throws CCServerException {
        // The serial number is added to the message as decimal text.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "173" ),
                "Method trigger: AdminBean.getToken" );
        checkForValidOperator();
        try {
            return getTokenManager().retrieveToken( macAddr );
        }
        catch ( CCStorageException sce ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "023" ),
                    "Failed to retrieve token with serial no ".concat( "" + macAddr ),
                    sce );
        }

    }

    /**
     * Gets the licenses info.
     * @param innLicenseNo The license number.
     * @return The license info.
     * @exception CCServerException If an error occurs.
     */
    public LicenseInfo getLicenseInfo( int innLicenseNo )
            throws CCServerException {
        // Reads the license and returns it through filterRead; storage errors get 029 and anything
        // else 254.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "155" ),
                "Method trigger: AdminBean.getLicenseInfo; iLicenseNo" + innLicenseNo );

        checkForValidOperator();

        try {
            LicenseInfo returnLicenseInfo = getLicenseManager().retrieveLicense( innLicenseNo );
            return (LicenseInfo)m_secFilter.filterRead( returnLicenseInfo );
        }
        catch ( CCStorageException sce ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "029" ),
                    "Error getting license number: ".concat( "" + innLicenseNo ), sce );
        }
        catch ( Throwable exc ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "254" ),
                    "Unexpected server error.", exc );
        }
    }

    /**
     * Return true if the given license or any installed license is a full enterprise license
     * @param info
     * @return 
     * @throws CCServerException 
     */
	private boolean isEnterpriseSystem( LicenseInfo info )
			throws CCServerException {
		// True when info, or any license getLicenses returns, is both full and enterprise; a
		// limited info with one full enterprise license installed gives true.
		CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "156" ),
				"Method trigger: AdminBean.isEnterpriseSystem" );
		boolean isEnterprise = ( info.isFullLicense() == true && info.isEnterpriseLicense() == true );
		LicenseInfo[] allInfos = null;
		Enumeration enumInfos = getLicenses().elements();
		while ( enumInfos.hasMoreElements() ) {
			allInfos = new LicenseInfo[ 1 ];
			allInfos[ 0 ] = (LicenseInfo)enumInfos.nextElement();
			isEnterprise = ( isEnterprise ||
					( allInfos[ 0 ].isFullLicense() == true && allInfos[ 0 ].isEnterpriseLicense() == true ) );
		}
		return isEnterprise;
	}

    /**
     * Method isEnterpriseSystem
     *
     * @return 
     * @throws CCServerException 
     */
    public boolean isEnterpriseSystem()
            throws CCServerException {
        // Asks the LicenseManager directly, without a state check; license read errors use suffix
        // 396.
        boolean returnIsEnterprise = false;
        try {
            returnIsEnterprise = getLicenseManager().isEnterpriseSystem();
        }
        catch ( CCLicenseException lexc ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "396" ),
                    "Unable to read license.", lexc );
        }
        return returnIsEnterprise;
    }

    /**
     * Method upgradeLicense
     *
     * @param sOldKey
     * @param newLicInfo 
     * @throws CCServerException 
     */
    public void upgradeLicense( int sOldKey, LicenseInfo newLicInfo )
            throws CCServerException {
        // Replaces license sOldKey with newLicInfo after filterCreate approves the new one; only
        // license-manager failures request rollback.
        CCBeanProgram.getOperationalLog().debug( new CCUniqueMsgId( sm_umiBase, "382" ),
                "Method trigger: AdminBean.updateLicense; iOldLicNo=" +
                sOldKey + "; new lic number=" + newLicInfo.getLicenseNo() );

        checkForValidOperator();

        try {
            LicenseInfo filtered = (LicenseInfo)m_secFilter.filterCreate( newLicInfo );

            getLicenseManager().upgradeLicense( sOldKey, filtered );
        }
        catch ( CCOperationException scr ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "250" ),
                    "Security error upgrading license.", scr );
        }
        catch ( CCLicenseException sce ) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "250" ),
                    "Unable to upgrade license.", sce );
        }
        catch ( Throwable exc ) {
            throw new CCServerException( new CCUniqueMsgId( sm_umiBase, "251" ),
                    "Unexpected server error.", exc );
        }
    }

    public void installLicense(LicenseInfo licenseinfo)
        throws CCServerException {
        // Installs after filterCreate; the LicenseManager receives null and 0 for its two further
        // arguments.
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "157"), 
                                                "Method trigger: AdminBean.installLicense");
        checkForValidOperator();
        try {
            licenseinfo = (LicenseInfo)m_secFilter.filterCreate(licenseinfo);
            getLicenseManager().installLicense(licenseinfo, null, 0);
        } catch (CCOperationException ccoperationException) { // Security exceptions
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "129"),
                                        "Security error installing license.", 
                                        ccoperationException);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "247"), 
                                        "Unexpected server error.", throwable);
        }
    }
    
    public void addLicenseInfo(LicenseInfo licenseinfo)
        throws CCServerException {
        // Adds an external license as limited, with token and application counts, or as unlimited.
        // A license that is neither is refused with 111, which the Throwable handler rewraps as
        // 112. No security filter runs here.
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "158"), 
                                                "Method trigger: AdminBean.addLicenseInfo; license # " + licenseinfo.getLicenseNo());
        checkForValidOperator();

        try {
            if (licenseinfo.isLimitedLicense()) {
                getLicenseManager().createLimitedLicense(licenseinfo.getFullLicenseNo(),
                                                         licenseinfo.getTokenLicenses(),
                                                         licenseinfo.getAppLicenses(), licenseinfo.getOrgName());
            } else if (licenseinfo.isUnlimitedLicense()) {
                getLicenseManager().createUnlimitedLicense(licenseinfo.getFullLicenseNo(), licenseinfo.getOrgName());
            } else
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "111"), 
                                            "Error attempting to add external license.");
        }
        catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "112"), 
                                        "Unexpected server error.", throwable);
        }
    }
    
    public void updateLicenseInfo(LicenseInfo licenseinfo)
        throws CCServerException {
        // Only internal licenses can change, and each requested token count must not exceed the
        // old license's available count at the same index. Requested {5, 20} against available
        // {10, 15} fails at index 1 with suffix 118, which is then rewrapped as 120.
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "159"), 
                                                 "Method trigger: AdminBean.updateLicenseInfo");
        checkForValidOperator();

        if (!licenseinfo.isInternalLicense())
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "117"), 
                                        "Unable to update license because license #" + 
                                        licenseinfo.getLicenseNo() + 
                                        " is not an internal license.  Can only update internal licenses.");

        try {
            LicenseInfo oldLicenseInfo = getLicenseManager().retrieveLicense(licenseinfo.getLicenseNo());
            int alicensetokens[] = licenseinfo.getTokenLicenses();
            
            for (int i = 0; i < alicensetokens.length; i++) {
                if (alicensetokens[i] > oldLicenseInfo.getAvailableTokenLicenses()[i]) {
                    throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "118"), 
                                                "Unable to update license because requested token licenses '" + 
                                                alicensetokens[i] + "' exceeds tokens permitted by license '" + 
                                                oldLicenseInfo.getAvailableTokenLicenses()[i]);
                }
            }
            getLicenseManager().updateLicense(licenseinfo);
        } catch (CCStorageException ccstorageexception) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "119"), 
                                        "Error updating license.", ccstorageexception);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "120"), 
                                        "Unexpected server error.", throwable);
        }
    }
    
    public void deleteLicenseInfo(LicenseInfo licenseinfo)
        throws CCServerException {    
        // filterDelete is called for its check; the delete itself goes by the license number, and
        // only license-manager failures request rollback.
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "381"), 
                                                 "Method trigger: AdminBean.deleteLicenseInfo");
        checkForValidOperator();
        try {
            m_secFilter.filterDelete(licenseinfo);
            getLicenseManager().deleteLicense(licenseinfo.getLicenseNo());
        } catch (CCLicenseException cclicenseexception) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "113"), 
                                        "Error deleting license.", cclicenseexception);
        } catch (CCOperationException ccoperationexception) { // Security Exception
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "114"),  
                                        "Security error deleting license.", 
                                        ccoperationexception);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "115"), 
                                        "Unexpected server error.", throwable);
        }
    }
    
    public Vector getLicenses()
        throws CCServerException {
        // Returns every license from the LicenseManager without read filtering.
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "161"), 
                                                "Method trigger: AdminBean.getLicenses");
        checkForValidOperator();
        Vector vector = new Vector();
        try {
            vector = getLicenseManager().retrieveAllLicense();
        } catch (CCStorageException ccstorageexception) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "123"), 
                                        "Error getting licenses.", ccstorageexception);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "124"), 
                                        "Unexpected server error.", throwable);
        }
        return vector;
    }
    
    public Vector getLicenses(String organizationName, int type)
    throws CCServerException {
    
    // For "*" the names of all organizations are read straight from the organization API;
    // otherwise only the given name is used. Each organization's licenses of the given type are
    // appended, and the whole running result is filtered again after each append.
    CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "162"), 
                                            "Method trigger: AdminBean.getLicenses");
    checkForValidOperator();
    Vector vector = new Vector();
    
    Vector vOrgs= new Vector();
    
    try {
    	if(organizationName.equals("*")){
    		Vector orgs = getOrganizationApi().retrieveAllOrganizations();
    		
    		for(int x=0;x<orgs.size();x++){
    			vOrgs.addElement(((OrganizationInfo)orgs.elementAt(x)).getOrgName());
    		}
    		
    	}else
    	 vOrgs.addElement(organizationName);
    	
    	for(Enumeration e = vOrgs.elements(); e.hasMoreElements();){
    		String sOrg = (e.nextElement()).toString();
    		
    		Vector vLicenses = getLicenseManager().retrieveLicensesByOrganization(sOrg, type);
    		
            vector.addAll(vLicenses);

            vector = m_secFilter.filterRead(vector);
    	}
    	
    } catch (CCStorageException ccstorageexception) {
        throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "030"), 
                                    "Error getting licenses for organization: " + organizationName, 
                                    ccstorageexception);
    } catch (Throwable throwable) {
        throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "101"), 
                                    "Unexpected server error.", throwable);
    }
    return vector;
}
    
    public String retrieveOUID() throws CCServerException {
        // The registration and product methods below wrap any failure from ProductsManager with
        // their own suffix.
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "901"),
                                                "Method trigger: AdminBean.retrieveOUID");
        checkForValidOperator();
        try {
            return getProductsManager().retrieveOUID();
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "902"),
                                        "Error retrieving OUID", throwable);
        }
    }
    
    public void createNewRegistration(Properties customerInfo) 
        throws CCServerException {
            
            CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "903"),
                                                    "Method trigger: AdminBean.createNewRegistration");
            checkForValidOperator();
            try {
                getProductsManager().createNewRegistration(customerInfo);
            } catch (Throwable throwable) {
                throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "904"),
                                            "Error creating new customer registration.", throwable);
            }
    }
    public void modifyExistingRegistration(Properties customerInfo)
        throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "905"),
                                                "Method trigger: AdminBean.modifyExistingRegistration");
        checkForValidOperator();
        try {
            getProductsManager().modifyExistingRegistration(customerInfo);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "906"),
                                        "Error modifying customer registration.", throwable);
        }
    }
    public void removeExistingRegistration() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "905"),
                                                "Method trigger: AdminBean.removeExistingRegistration");
        checkForValidOperator();
        try {
            getProductsManager().removeRegistration();
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "906"),
                                        "Error removing customer registration.", throwable);
        }

    }
    public Properties retrieveCustomerRegistrationInfo()
        throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "907"),
                                                "Method trigger: AdminBean.retrieveCustomerRegistrationInfo");
        checkForValidOperator();
        try {
            return getProductsManager().retrieveCustomerRegistrationInfo();
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "908"),
                                        "Error retrieving customer registration.", throwable);
        }
    }
    public void importProduct(byte[] jarFileBytes)
        throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "909"),
                                                "Method trigger: AdminBean.importProduct");
        checkForValidOperator();
        try {
            // Only the product import requests rollback on failure.
            getProductsManager().importProduct(jarFileBytes);
        } catch (Throwable throwable) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "910"),
                                        "Error importing product file.", throwable);
        }
    }
    
	public int totalTokenCapacity() throws CCServerException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "909"), "Method trigger: AdminBean.totalTokenCapacity");
		checkForValidOperator();
		try {
			// Total capacity comes from ProductsManager; failures are wrapped with suffix 911.
			return getProductsManager().totalTokenCapacity();

		} 
		catch (Throwable throwable) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "911"), "Fail to retrieve token capacity.", throwable);
		}
	}
    
    public int totalConsumedTokenCapacity() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "909"), "Method trigger: AdminBean.totalConsumedTokenCapacity");
        checkForValidOperator();
        try {
            
            // Consumed capacity comes from ProductsManager; failures use suffix 912.
            return getProductsManager().totalConsumedTokenCapacity();
        }
        catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "912"), "Fail to retrieve total consumed token capacity.", throwable);
        }
    }

    public int totalOutStandingTokenCapacity() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "909"), "Method trigger: AdminBean.totalOutStandingTokenCapacity");
        checkForValidOperator();
        try {
            // Outstanding capacity comes from ProductsManager and shares suffix 912 with the
            // consumed total.
            return getProductsManager().totalOutStandingTokenCapacity();

        }
        catch(Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "912"), "Fail to retrieve total outstanding token capacity.", throwable);
        }
    }
    
    
    public Collection importRSAUsers(CCDN container, Collection users) throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "913"), "Method trigger: AdminBean.importRSAUsers");
        checkForValidOperator();
        try {
            // Users are imported into the first organization getOrganizations returns; with no
            // organizations firstElement throws and the failure is wrapped with 914.
            String organizationName = ((OrganizationInfo)getOrganizations().firstElement()).getOrgName();
            return getRSAManager().importRSAUsers(organizationName, container, 
                                                  users);
        }
        catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "914"), "Fail to import RSA users.", throwable);
        }
    }

    public Collection importSIDTokens(Collection tokens) throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "915"), "Method trigger: AdminBean.importSIDTokens");
        checkForValidOperator();
        try {
            // Tokens go to the same first organization as importRSAUsers.
            String organizationName = ((OrganizationInfo)getOrganizations().firstElement()).getOrgName();
            return getRSAManager().importSIDTokens(organizationName, tokens);
        }
        catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "916"), "Fail to import RSA tokens.", throwable);
        }
    }

    public boolean isLDAP() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "916"), "Method trigger: AdminBean.isLDAP");
        checkForValidOperator();
        try {
            // True whenever the container DNs are not SQL-backed.
            return !getContainerApi().isSQLDN();
        }
        catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "916"), "Fail to import RSA tokens.", throwable);
        }
    }

    public void initializeCRYPTODeploy() throws CCServerException {
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "916"), "Method trigger: AdminBean.initializeCRYPTODeploy");
        checkForValidOperator();
        
        try {
            // Adds example data through CRYPTODeployInit and requests rollback on any failure.
            new CRYPTODeployInit(this).addExample();
        }
        catch (Throwable throwable) {
            getSessionContext().setRollbackOnly();
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "917"), "Fail to initialize CRYPTODeploy.", throwable);
        }
    }
    
    public TokenDef applyTemplate(String tokenName, String organizationName, String templateName) throws CCServerException {
        
        // Rewrites a token's options, flags, disconnected-authentication count, template name and
        // initial PIN, from the named template or from the factory defaults of its type. It saves
        // the token through the token storage API and returns it as read again. A null, empty or
        // "<not_specified>" name selects the defaults.
        CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "918"),
                                                 "Method trigger: AdminBean.applyTemplate");
        checkForValidOperator();
        
        try {
            TokenDef token = getTokenManager().getToken(tokenName, organizationName);
            
            if (templateName != null && !templateName.equalsIgnoreCase("") && !templateName.equalsIgnoreCase("<not_specified>")) {
                TokenTemplateInfo templateInfo = getTokenTemplate(templateName);
                token.getTokenInfo().setOptions(templateInfo.getOptions());
                token.getTokenInfo().setUsageFlags(templateInfo.getUsageFlags());
                token.getTokenInfo().setPropertiesFlags(templateInfo.getPropertiesFlags());
                token.getTokenInfo().setOperationalFlags(templateInfo.getOperationalFlags());
                token.getTokenSrvX().setDisconnectedAuths(templateInfo.getDisconnectedAuths());
                token.getTokenSrvX().setTemplateName(templateInfo.getTemplateName());
                // A random-PIN template produces a fresh PIN of the template's length, using its
                // alpha option; otherwise the template's fixed initial PIN is copied.
                if (templateInfo.isRandomPIN()) {
                    token.getTokenSrvX().setInitialPIN(TokenSrvX.makeRandomPIN(templateInfo.getInitialPINLength(),
                                                                               templateInfo.getOptions().getAlphaPINOption()));
                } else {
                    token.getTokenSrvX().setInitialPIN(templateInfo.getInitialPIN());
                }
                token.getTokenInfo().setPINPeriod(templateInfo.getPINPeriod());
                
            } else {
                // Defaults: the type's TokenConfig defaults, usage flags 1, other flags 0, a
                // random PIN of the token's current initial-PIN length and no disconnected
                // authentications.
                TokenConfig tokenConfig = TokenConfig.getConfig(token.getTokenInfo().getTokenType());
                token.getTokenInfo().setOptions(tokenConfig.getTokenDefaults());
                token.getTokenInfo().setUsageFlags(1);
                token.getTokenInfo().setPropertiesFlags(0);
                token.getTokenInfo().setOperationalFlags(0);
                token.getTokenSrvX().setTemplateName("<not_specified>");
                token.getTokenSrvX().setInitialPIN(TokenSrvX.makeRandomPIN(token.getTokenSrvX().getInitialPINLength()));
                token.getTokenSrvX().setDisconnectedAuths(0);
            } 
            // The license type always follows the token type, whichever branch ran.
            token.getTokenSrvX().setLicenseType(LicenseConst.getTokenLicenseType(token.getTokenInfo().getTokenType()));
            TokenDef tokendefSave = new TokenDef(token.getTokenInfo(), token.getTokenSrvX());
            // The save calls getTokenApi().updateToken directly.
            getTokenApi().updateToken(tokenName, organizationName, tokendefSave.getTokenInfo(), tokendefSave.getTokenSrvX());
            
            return getTokenManager().getToken(tokenName, organizationName);
            
        } catch (CCException ccexception) {
            // CCException failures use suffix 013; any other throwable uses 918.
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "013"), 
                                        "Unable to apply template to token; tokenname='" + tokenName + "', organization='" + organizationName + 
                                        "', template='" + templateName + "'.", 
                                        ccexception);
        } catch (Throwable throwable) {
            throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "918"), 
                                        "Failed to apply template; tokenname='" + tokenName + "', organization='" + organizationName + 
                                        "', template name='" + templateName + "'.", throwable);
        }
    }
	
	public void resetServerSidePin(long assignedToUserId, String pin) throws CCServerException {
		// Always unblocks as well as resetting.
		resetServerSidePin(assignedToUserId, pin, true);
	}

	public void resetServerSidePin(long assignedToUserId, String pin, boolean unblock) throws CCServerException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "930"),
				"Method trigger: AdminBean.resetServerSidePin");
		checkForValidOperator();

		try {
			// Every failure from the TokenManager is wrapped with suffix 931.
			getTokenManager().resetServerSidePin(assignedToUserId, pin, unblock);
		} catch (Throwable throwable) {
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "931"), "Failed to reset server side pin.",
					throwable);
		}
	}
	
	
	public UserInfo retrieveUserById(String userId) throws CCServerException {

		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "831"),
				"Method trigger: AdminBean.retrieveUserById");

		checkForValidOperator();

		// Returns the UserManager's record for the id after the state check.
		return getUserManager().retrieveUserById(userId);
	}
	
	public UserInfo retrieveUser(String userName) throws CCServerException {

		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "931"),
				"Method trigger: AdminBean.retrieveUser");

		checkForValidOperator();

		// Returns the UserManager's record for the user name after the state check.
		return getUserManager().retrieveUser(userName);
	}
	
	public CCEntry retrieveUserEntry(String userName) throws CCServerException {

		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "932"),
				"Method trigger: AdminBean.retrieveUser");

		checkForValidOperator();

		// Returns the UserManager's directory entry for the user name after the state check.
		return getUserManager().retrieveUserEntry(userName);
	}
	
	public String getBuildVerion(){
		
		// Needs no session state.
		return CCBeanProgram.getVersionStringWithBuild();
		
	}
	public void disableToken(String sTokenName, String sOrganization) throws CCServerException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "933"),
				"Method trigger: AdminBean.disableToken; tokenname=" + sTokenName + "; sOrganization=" + sOrganization);
		checkForValidOperator();
		try {
			// A storage failure requests rollback and is wrapped with suffix 934.
			getTokenManager().disableToken(sTokenName, sOrganization);
		} catch (CCStorageException ccstorageexception) {
			getSessionContext().setRollbackOnly();
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "934"), "Error disable token '" + sTokenName + "' in organization '" + sOrganization + "'.", ccstorageexception);
		}
	}

	public void enableToken(String sTokenName, String sOrganization) throws CCServerException {
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "935"),
				"Method trigger: AdminBean.enableToken; tokenname=" + sTokenName + "; sOrganization=" + sOrganization);
		checkForValidOperator();
		try {
			// A storage failure requests rollback and is wrapped with suffix 936.
			getTokenManager().enableToken(sTokenName, sOrganization);
		} catch (CCStorageException ccstorageexception) {
			getSessionContext().setRollbackOnly();
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "936"), "Error enable token '" + sTokenName + "' in organization '" + sOrganization + "'.", ccstorageexception);
		}
	}
	
	public void resetUserStaticPassword(String sUserName, String newPassword) throws CCServerException {
		
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "937"),
				"Method trigger: AdminBean.resetUserStaticPassword; user name: "+ sUserName);
		checkForValidOperator();
		
		// Allowed only when container DNs are SQL-backed; the UserManager sets the new password.
		if(!getContainerApi().isSQLDN()) 
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "938"), "It is not permitted to modify users/groups via this console in an LDAP database; please use the native LDAP management facility.");
		
		getUserManager().resetUserStaticPassword(sUserName, newPassword);
	}
	public void resetUserStaticPassword(String sUserName, String newPassword, CCDate fromTime, CCDate toTime) throws CCServerException {
		
		CCBeanProgram.getOperationalLog().debug(new CCUniqueMsgId(sm_umiBase, "937"),
				"Method trigger: AdminBean.resetUserStaticPassword; user name: "+ sUserName);
		checkForValidOperator();
		
		// Same check, and the validity window fromTime to toTime is passed along.
		if(!getContainerApi().isSQLDN()) 
			throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "938"), "It is not permitted to modify users/groups via this console in an LDAP database; please use the native LDAP management facility.");
		
		getUserManager().resetUserStaticPassword(sUserName, newPassword, fromTime, toTime);
	}
	


  public int fetchServerLicenseMode() throws CCServerException {
    try {
      // No state check; license errors use suffix 939.
      return getLicenseManager().fetchServerLicenseMode();
    } catch (CCLicenseException ex) {
      throw new CCServerException(
          new CCUniqueMsgId(sm_umiBase, "939"), "Error retrieving the server's license mode", ex);
    }
  }

  public void resetDemoSystemLicense() throws CCServerException {
    try {
      // A product failure requests rollback and is wrapped with suffix 940.
      getProductsManager().resetDemoSystemLicense();
    } catch (CCProductException ex) {
      getSessionContext().setRollbackOnly();
      throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "940"), "Error resetting the demo system", ex);
    }
  }

  public int retreiveServerClass() throws CCServerException {
    try {
      // No state check; storage errors use suffix 941.
      return getLicenseManager().retrieveServerClassType();
    } catch (CCStorageException se) {
      throw new CCServerException(
          new CCUniqueMsgId(sm_umiBase, "941"), "Error retrieving License's Server Class", se);
    }
  }

  // Returns whether a Replica license is installed
  public boolean isReplicaLicenseInstalled() {
    // Asks the singleton's license manager, not this instance's, so s_singleton must be set;
    // storage errors become RuntimeException.
    try {
      return getSingleton().getLicenseManager().isReplicaLicenseInstalled();
    } catch (CCStorageException se) {
      throw new RuntimeException("Error determining the server is a Replica or not.", se);
    }
  }

  /**
   * Sets the given user's one-time native authentication requirement.
   * @param userId The ID of the user whose native authentication requirement should be updated.
   * @param oneTimeOverride The new value for a user's native authentication requirement.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public void setUserNativeAuthentication(String userId, boolean oneTimeOverride) throws CCServerException {
  	UserInfo user= null;

    CCBeanProgram.getOperationalLog().debug(
				new CCUniqueMsgId(sm_umiBase, "941"), "Method trigger: AdminBean.setUserNativeAuthentication; user Id: " + userId);
		checkForValidOperator();

		try {
      // The user is read by userId through the user storage API and the override is set on that
      // record's user id; lookup failures are not reported here.
      user = getUserApi().retrieveUser(userId);
		} catch (Exception th) {
			// no change.
		}

    getUserManager().setUserNativeAuthentication( user.getUserId(), oneTimeOverride );
  }

  /**
   * Gets the given user's one-time native authentication requirement.
   * @param userId The ID of the user whose native authentication requirement should be retrieved.
   * @return The user's native authentication one-time override status.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public boolean getUserNativeAuthentication(String userId) throws CCServerException {
    UserInfo user = null;

    CCBeanProgram.getOperationalLog().debug(
    	new CCUniqueMsgId(sm_umiBase, "942"), "Method trigger: AdminBeam.getUserNativeAuthentication; user Id: " + userId);

	checkForValidOperator();

    try {
		// Unlike the setter, a failed lookup is reported with suffix 941.
		user = getUserApi().retrieveUser(userId);
    } catch (CCLDAPStorageException cce) {
  		throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "941"), "Failed on getting user native authentication", cce);
    } catch (Exception th) {
	    throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "941"), "Error retrieving the selected user", th);
    }

    return getUserManager().getUserNativeAuthentication(user.getUserId());
  }

  /**
   * Performs initial validation operations when an application is authenticated.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public String initialValidation() throws CCServerException {
    CCBeanProgram.getOperationalLog().debug(
	    new CCUniqueMsgId(sm_umiBase, "942"), "Method trigger: AdminBean.initialValidation");
    checkForValidOperator();
    StringBuffer results = new StringBuffer();

    // lets check expiry certificates
    results.append(getValidationManager().validateExpiryCertificates());

    return(results.toString());
  }

  /**
   * Used to query the token usage.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public java.util.Vector queryTokenUsage(TokenUsageQueryInfo query) throws CCServerException {
    CCBeanProgram.getOperationalLog().debug(
				new CCUniqueMsgId(sm_umiBase, "943"), "Method trigger: AdminBean.queryTokenUsage");

    checkForValidOperator();
    java.util.Vector foundRec = null;

    try {
      //call small utility to fetch the search result
      foundRec = getTokenUsageStorageApi().queryTokenUsage(query);
    } catch (CCStorageException  ue) {
      throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "944"),
				  "Error querying TokenUsage table", ue);
    }
    return(foundRec);
  }

  /**
   * Used to delete token usage records.
   * @return the number of deleted records.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public int deleteTokenUsage(TokenUsageQueryInfo query) throws CCServerException {
    CCBeanProgram.getOperationalLog().debug(
				new CCUniqueMsgId(sm_umiBase, "943"), "Method trigger: AdminBean.deleteTokenUsage");

    checkForValidOperator();
     int deleted=0;

    try {
      //call small utility to delete the matching records
      deleted = getTokenUsageStorageApi().deleteTokenUsage(query);
    } catch (CCStorageException  ue) {
      throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "944"),
				  "Error deletting from TokenUsage table", ue);
    }
    return(deleted);
  }



  /** Getter for property tokenUsageStorageApi.
   * @return Value of property tokenUsageStorageApi.
   *
   */
  public TokenUsageStorageApi getTokenUsageStorageApi() {
    return m_tokenUsageStorageApi;
  }

  /** Setter for property tokenUsageStorageApi.
   * @param tokenUsageStorageApi New value of property tokenUsageStorageApi.
   *
   */
  public void setTokenUsageStorageApi(TokenUsageStorageApi tokenUsageStorageApi) {
    this.m_tokenUsageStorageApi = tokenUsageStorageApi;
  }


  /**
   * Installs token definition data for soft tokens.
   * @param filename The name of the file containing the data.
   * @param rawData The raw data of the file.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public void installSoftTokenData(String filename, byte[] rawData) throws CCServerException {
    CCBeanProgram.getOperationalLog().debug(
	    new CCUniqueMsgId(sm_umiBase, "163"), "Method trigger: AdminBean.installTokenData");
    checkForValidOperator();

    try {
      // Any exception from importTokens is wrapped with suffix "123123".
      getTokenManager().importTokens(filename, rawData);
    } catch (Exception ce) {
      throw new CCServerException(new CCUniqueMsgId(sm_umiBase, "123123"),
          "Unable to install product data file.", ce);
    }
  }

  /**
   * Issues the token's next OTP to its owner by SMS or e-mail.
   * @param tokenSerial The token to which the OTP belongs.
   * @param orgId The organization of the token.
   * @throws com.drarinor.cryptoadmin.appserver.mgtapi.CCServerException
   *         On a logical or persistence failure.
   */
  public void issueSMSOTP(String tokenSerial, String orgId)
      throws CCServerException {
    try {
      // the token context and the SMS switch, as the other token operations set them up
      setTokenContext();
      // SMS posting is on when the "postmessages" value of the "SMS" configuration starts with y
      // or Y, so "Yes" turns it on and "no" off. An empty value makes charAt throw, which the
      // catch below prints.
      setSMSRunning(Character.toLowerCase(getCnSMgrLocal().retrieveConfigurationValue("SMS", "postmessages").charAt(0)) == 'y');
      // The token is read straight from the token storage API, with no security filter or state
      // check, and wrapped in a ServerToken that produces the next response.
      TokenDef  tokenDef    = getTokenApi().retrieveToken(tokenSerial, orgId);
      ServerToken token     = new ServerToken(tokenDef, getTokenGlobal(), this);
      String    strNextOTP  = token.getNextResponse().toString();
      String    ownerUserId = token.getInfo().getOwnerUserId();
      // The owner is looked up by the token's owner user id to obtain the cell number and e-mail
      // address.
      UserInfo  userInfo    = getUserApi().retrieveUserByUserId(ownerUserId);

      // send SMS?
      if (isSMSRunning() && token.getInfo().isOperationSet(16)) {
        // Yes
        issueSMSmsg(strNextOTP, userInfo.getCellNo(), orgId);
      } else if (token.getInfo().isOperationSet(32)) { //email?
        // Reached when SMS is off or flag 16 is clear, but flag 32 is set.
        issueEMail(strNextOTP, userInfo.getEMail());
      } else {
        // No
        getAuditLogger().info(
       	  new CCUniqueMsgId(sm_umiBase, "170"), "SMS OTP not issued.", getAdditionalInfo());
      }
    } catch (Exception anyExc) {
      // Every failure is only printed to standard output; the caller receives no exception.
      System.out.println("Exception in AdminBean issueSMSOTP: " + anyExc.getMessage());
    }
  }

  /**
   * WebService method which assigns token by given serial number to user.
   *
   * @param userPath   comma-separated path of the token owner's entry.
   * @param tokenSerial   token serial number.
   */
  public boolean wsAssignTokenToUser(String userPath, String tokenSerial) {
  	// userPath is a comma-separated path given leaf first and reversed into root-first order, so
  	// "user1,Sales,Root" becomes Root, Sales, user1 for getEntry. The token found by serial is
  	// renamed to its serial number, given the user as owner, set to Assigned and saved. A
  	// non-software token is then set Active with no key and saved through
  	// updateTokenInitialization. Any exception gives false.
  	try {
	  	Vector searchingUserPath=new Vector();
  		Vector revertSearchingUserPath=new Vector();

  		// Missing or empty arguments give false before the web-service session is set up.
  		if(userPath == null || userPath.length() == 0 ||
  			tokenSerial == null || tokenSerial.length() == 0) {
  			return false;
  		}
  		StringTokenizer st = new StringTokenizer(userPath, ",");
  		while(st.hasMoreTokens()) {
  			searchingUserPath.addElement(st.nextToken());
  		}

  		for(int i = searchingUserPath.size(); i > 0; i--) {
  			revertSearchingUserPath.addElement(searchingUserPath.get(i-1));
  		}

  		// From here on all work runs on the singleton, which preWebService authenticates as admin.
  		getSingleton().preWebService();

  		UserInfo ui = (UserInfo) getSingleton().getEntry(
												revertSearchingUserPath).getInfo();

  		TokenDef  tokenDef    = getSingleton().getToken(Long.valueOf(tokenSerial).longValue());
  		String origTokenName = tokenDef.getTokenInfo().getTokenName();
  		String serialNumber = String.valueOf(tokenDef.getTokenInfo().getSerialNo());

  		tokenDef.getTokenInfo().setTokenName(serialNumber);
  		tokenDef.getTokenInfo().setOwnerUserId(ui.getUserId());
  		tokenDef.getTokenSrvX().setState(TokenSrvX.TS_Assigned);

  		// The update is keyed by the original name, which the stored record still carries.
  		getSingleton().updateToken(origTokenName, tokenDef.getTokenInfo().getOrgName(), tokenDef);

  		// The token is read again by serial so the initialization step starts from the saved
  		// state.
  		TokenDef td = getSingleton().getToken(Long.valueOf(tokenSerial).longValue());

  		if( !TokenConfig.getConfig(td.getTokenInfo().getTokenType()).isSoftware()) {
  			// hardware tokens get their key reset and are re-initialized
				td.getTokenSrvX().setState(TokenSrvX.TS_Active);
  			td.getTokenInfo().setKey(TokenInfo.notPresentKey());

  			getSingleton().updateTokenInitialization(
  								td.getTokenInfo().getTokenName(), td.getTokenInfo().getOrgName(), td);
  		}

  		// postWebService returns the singleton to AwaitingPassword before the result is returned.
  		getSingleton().postWebService();

  		return true;
  	} catch(Exception e) {
  		return false;
  	}
  }

  /**
   * WebService method which deassigns token by given serial number from its user.
   *
   * @param userPath   comma-separated path of the token owner's entry.
   * @param tokenSerial   token serial number.
   */
  public boolean wsDeassignToken(String userPath, String tokenSerial) {
  	// Finds the token by serial number and deassigns it by its name and organization; the path
  	// arguments are checked and reversed as in wsAssignTokenToUser.
  	try {
	  	Vector searchingUserPath=new Vector();
  		Vector revertSearchingUserPath=new Vector();

  		if(userPath == null || userPath.length() == 0 ||
  			tokenSerial == null || tokenSerial.length() == 0) {
  			return false;
  		}
  		StringTokenizer st = new StringTokenizer(userPath, ",");
  		while(st.hasMoreTokens()) {
  			searchingUserPath.addElement(st.nextToken());
  		}

  		for(int i = searchingUserPath.size(); i > 0; i--) {
  			revertSearchingUserPath.addElement(searchingUserPath.get(i-1));
  		}

  		getSingleton().preWebService();

  		TokenDef  tokenDef    = getSingleton().getToken(Long.valueOf(tokenSerial).longValue());

  		getSingleton().deassignToken(tokenDef.getTokenInfo().getTokenName(), tokenDef.getTokenInfo().getOrgName());

  		getSingleton().postWebService();

  		return true;
  	} catch(Exception e) {
  		return false;
  	}
  }

  /**
   * WebService method which returns the option texts for token option 0.
   */
  public String[] wsGetTokenData() {
  		// Returns the texts for option 0 from TokenOptions; it needs no session setup.
  		try {
			return TokenOptions.getOptionText(0);
  		} catch (Exception e) {
	        throw new RuntimeException("Error on deassigning token.", e);
  		}
  	}

  /**
   * WebService method which returns the tokens owned by a user.
   *
   * @param userPath   comma-separated path of the user's entry.
   */
  public WSTokenData[] wsGetUsersTokens(String userPath) {
  	// Returns one WSTokenData for each token owned by the user at userPath, given leaf first like
  	// the other ws paths. Each element carries the token's current option values next to the
  	// choices its TokenConfig allows, its dates as yyyymmdd and its flags. An empty path or any
  	// failure gives null.
  	try {
	  	Vector searchingUserPath=new Vector();
  		Vector revertSearchingUserPath=new Vector();
  		CCEntry ccEOwner=null;
  		UserInfo userInfo = null;
  		WSTokenData[] wsToken=null;
  		boolean bEnable=false;

  		if(userPath == null || userPath.length() == 0) return null;


  		StringTokenizer st = new StringTokenizer(userPath, ",");
  		while(st.hasMoreTokens()) searchingUserPath.addElement(st.nextToken());

  		for(int i = searchingUserPath.size(); i > 0; i--) revertSearchingUserPath.addElement(searchingUserPath.get(i-1));

  		getSingleton().preWebService();

  		ccEOwner = getSingleton().getEntry(revertSearchingUserPath);
  		userInfo = (UserInfo) ccEOwner.getInfo();

		// An operator whose name equals the user's name is looked up among the readable operators.
		OperatorInfo oi = getSingleton().helpGetOperator(userInfo.getUserName(), getSingleton().getOperators());
  		Vector userTokens = getSingleton().getTokenManager().getTokenDefsByOwnerUserId(userInfo.getUserId());
  		wsToken = new WSTokenData[userTokens.size()];

  		for (int i = 0; i < userTokens.size(); i++) {
  			TokenInfo tk = ((TokenDef) userTokens.get(i)).getTokenInfo();
  			TokenSrvX tkSrv = ((TokenDef) userTokens.get(i)).getTokenSrvX();

  			TokenConfig tConfig = TokenConfig.getTokenConfig(tk.getSerialNo());
  			String strTokenOwner = "";
            String strPin = "";
  			// Pin style 86 reports "<no_pin>" instead of the initial PIN.
  			if(tk.getOptions().getPinStyleOption() == 86) strPin = "<no_pin>";
            else strPin = new String(tkSrv.getInitialPIN());
  			// t[0] and t[1] hold the first two property-flag values as computed by
  			// helpPropertyFlags.
  			boolean t[] = getSingleton().helpPropertyFlags(tk);
  			bEnable = false;
  			// A token is marked enabled when its serial equals the operator's trimmed token name;
  			// serial 12345 matches the token name " 12345".
  			if(oi != null) bEnable = String.valueOf(tk.getSerialNo()).equals(oi.getTokenName().trim());

  			wsToken[i] = new WSTokenData(String.valueOf(tk.getSerialNo()),
        			  TokenConst.getDescByTokenType(tk.getTokenType()),
        			  tkSrv.getStateName(),
        			  strPin,
					  formatDate(tkSrv.getStartDate()),
					  formatDate(tkSrv.getExpiryDate()),
					  tk.getOptions().getRespModeOption(),
					  tConfig.getRespModeOptions(),
					  tk.getOptions().getPhoneDisplayOption(),
					  tConfig.getPhoneDisplayOptions(),
					  tk.getOptions().getResponseLengthOption(),
					  tConfig.getResponseLengthOptions(),
					  tk.getOptions().getPinStyleOption(),
					  tConfig.getPinStyleOptions(),
					  tk.getOptions().getMinPINOption(),
					  tConfig.getMinPINOptions(),
					  tk.getOptions().getAlphaPINOption(),
					  tConfig.getAlphaPINOptions(),
					  tk.getOptions().getPinAttemptsOption(),
					  tConfig.getPinAttemptsOptions(),
					  tk.getOptions().getTrivialPINOption(),
					  tConfig.getTrivialPINOptions(),
					  tk.getPINPeriod(),
      			      tk.getOptions().getQuickLogOption(),
      			      tConfig.getQuickLogOptions(),
      			      tkSrv.getDisconnectedAuths(),
      			      helpOperationalFlags(tk),
				  	  t[0],
				  	  t[1],
					  !tkSrv.isPermanentToken(),
  					  bEnable,
  					  tk.getOrgName()
  			);
  		}

  		getSingleton().postWebService();

  		return wsToken;
  	} catch (Exception e) {
  		e.getMessage();
  		System.out.println(e.getMessage());
  		return null;
  	}
  }

  /**
   * Computes one boolean from the operational flags using masks 8 to 11 for the token's type, PIN
   * type and PIN mode. For each definition whose bit is not in the visibility mask the flag's set
   * state is taken, or, when the owner and set masks both cover the bit, its state in mask 11. The
   * value from the last visible definition is returned: bits 1, 2 and 4 with visibility mask 4
   * give the value for bit 2.
   */
  private boolean helpOperationalFlags(TokenFlagAccess inTa) {
    boolean bChecked = false;
    TokenFlagDefn[] refOpFlags = TokenFlagDefn.getOperationalFlagsDefinitions();
    int[] tokenFlagMasks = TokenFlagDefn.getFlagMasks(inTa.getTokenType(), inTa.getOptions().getPinTypeOption(), inTa.getOptions().getPinModeOption());

    int visiblityMask  = tokenFlagMasks[8];  // define what flags are visible
    int visiblityOwner = tokenFlagMasks[9];  // define if Master or Owner visibility necessary
    int visiblitySet   = tokenFlagMasks[10]; // define if check is set.
    int mask           = tokenFlagMasks[11]; // define if TRUE or FALSE

    for (int i=0; i<refOpFlags.length; i++) {
      boolean bVisiblity  = (refOpFlags[i].getValue() & visiblityMask) == 0;
      boolean bOwnerFlag  = (refOpFlags[i].getValue() & visiblityOwner) != 0;
      boolean bVisiblitySet  = (refOpFlags[i].getValue() & visiblitySet) != 0;
      if(bVisiblity) {
        bChecked = inTa.isOperationSet((refOpFlags[i].getValue()));

        if(bOwnerFlag && bVisiblitySet) { bChecked = (refOpFlags[i].getValue() & mask) != 0; }
      }
    } // end for
    return (bChecked);
  }

  /**
   * Same computation with masks 0 to 3 over the property-flag definitions, but each visible
   * definition i writes slot i of the result, and hidden definitions leave their slot false.
   */
  private boolean[] helpPropertyFlags(TokenFlagAccess inTa) {
    boolean[] propertyFlags = new  boolean[2];
    TokenFlagDefn[] refPropertyFlags = TokenFlagDefn.getPropertiesFlagsDefinitions();
    int[] tokenFlagMasks = TokenFlagDefn.getFlagMasks(inTa.getTokenType(), inTa.getOptions().getPinTypeOption(), inTa.getOptions().getPinModeOption());

    int visiblityMask    = tokenFlagMasks[0];  // define what flags are visible
    int visiblityOwner   = tokenFlagMasks[1];  // define if Master or Owner visibility neccessary
    int visiblitySet     = tokenFlagMasks[2]; // define if check is set.
    int mask             = tokenFlagMasks[3]; // define if TRUE or FALSE

    for (int i=0; i<refPropertyFlags.length; i++) {
      boolean bVisiblity  = (refPropertyFlags[i].getValue() & visiblityMask) == 0;
      boolean bOwnerFlag  = (refPropertyFlags[i].getValue() & visiblityOwner) != 0;
      boolean bVisiblitySet  = (refPropertyFlags[i].getValue() & visiblitySet) != 0;
      if(bVisiblity) {
        propertyFlags[i] = inTa.isPropertySet( (refPropertyFlags[i].getValue()) );

        if(bOwnerFlag && bVisiblitySet) { propertyFlags[i] = (refPropertyFlags[i].getValue() & mask) != 0; }
      }
    } // for end
    return(propertyFlags);
  }

  /**
   * Formats as zero-padded yyyymmdd; year 987, month 3, day 7 gives "09870307".
   */
  private String formatDate(CCDate dt) {
    String strYear = String.valueOf(dt.getYear());
    while (strYear.length() < 4) { strYear = "0" + strYear; }

    String strMonth = String.valueOf(dt.getMonth());
    while (strMonth.length() < 2) { strMonth = "0" + strMonth; }

    String strDay = String.valueOf(dt.getDay());
    while (strDay.length() < 2) { strDay = "0" + strDay; }

    return ( strYear + strMonth + strDay );
  }

  /**
   * WebService method which enables or disables a token by given serial number.
   *
   * @param tokenSerial - token serial number
   * @param bEnable - true - Enable, false - disable
   */
  public boolean wsEnableToken(String tokenSerial, boolean bEnable) {
  		// Enabling sets the token Active, replaces its key with the not-present key and saves it
  		// through updateTokenInitialization; disabling goes through disableToken. Empty serials
  		// and failures give false.
  		try {
  			if(tokenSerial == null || tokenSerial.length() == 0) {
  				return false;
  			}

	  		getSingleton().preWebService();

	  		TokenDef td = getSingleton().getToken(Long.valueOf(tokenSerial).longValue());

	  		if(bEnable) {
	  			td.getTokenSrvX().setState(TokenSrvX.TS_Active);
	  			td.getTokenInfo().setKey(TokenInfo.notPresentKey());

	  			getSingleton().updateTokenInitialization(
	  								td.getTokenInfo().getTokenName(), td.getTokenInfo().getOrgName(), td);
	  		} else {
	  			getSingleton().disableToken(td.getTokenInfo().getTokenName(), td.getTokenInfo().getOrgName());
	  		}

	  		getSingleton().postWebService();

  			return true;
  		} catch(Exception e) {
  			return false;
  		}
  	}

	/**
	 * get available tokens
	 */

  public WSTokenData[] wsGetAvailableTokens() {
    // Lists tokens from the root in blocks of 100, with serial, type description and state only. A
    // block is copied only while the running count including it is below 5000, so with full blocks
    // at most 49 blocks, 4900 tokens, are returned. Any failure gives null.
    try {

      final int BLOCK_SIZE = 100;

      // Set maximum number of searched tokens for LDAP search result size limit purpose
      // if there are more tokens matched then limit - search will terminated.
      final int SearchResultLimit = 5000;

      // counter for the token entries fetched
      int intCount = 0;

      // variable to hold the created list handle
      int hchildEntryList = 0;

      // Reference to start search from
      CCEntry searchPointEntryRef = null;

      Object ccEntry = null;

  	  // Set default serial number
      String strSerialNumber = "*"; // show all

      Vector ccEList=null;

      getSingleton().preWebService();
      // Search for the desired entries and open an entry list
      searchPointEntryRef = getSingleton().getRootEntry();

      int searchLimit = BLOCK_SIZE;

  	  // The set names only objectClass CCToken; searchObjectType must read it as a token type for
  	  // openSearchEntryList to accept the search.
  	  CCAttributeSet attrSet = new UselessAttributeSet();
  	  attrSet.put(new JNDIAttribute("objectClass", "CCToken"));
      // getUpperLimitAttrSet("*") supplies the search filter, which also limits the search to the
      // unassigned state.
      hchildEntryList = getSingleton().openSearchEntryList (
                  searchPointEntryRef.getCCDN(),
                  attrSet,
                  getSingleton().getUpperLimitAttrSet(strSerialNumber),
                  true);
	  ccEList = getSingleton().getNextChildEntryList(hchildEntryList, searchLimit);

      intCount += ccEList.size();

      // The array starts at the size of the first block and grows by copying when further blocks
      // arrive; a first block of 100 and a second of 100 give 200 slots, with the first 100 copied
      // over.
      WSTokenData[] wst = new WSTokenData[ccEList.size()];

      int k=0;

      // Loop over the blocks of entries
      while ((null != ccEList) && (ccEList.size() > 0) && (intCount < SearchResultLimit))
      {
        // grow the result array when a further block arrives
        if (wst.length < k + ccEList.size()) {
          WSTokenData[] grown = new WSTokenData[k + ccEList.size()];
          System.arraycopy(wst, 0, grown, 0, k);
          wst = grown;
        }

        Enumeration enumer = ccEList.elements();
        TokenDef tokenDef = null;
        while (enumer.hasMoreElements())
        {
          ccEntry = enumer.nextElement();
          tokenDef = (TokenDef)((CCEntry)ccEntry).getInfo();
          TokenInfo tk = tokenDef.getTokenInfo();
          TokenSrvX tkSrv = tokenDef.getTokenSrvX();

          wst[k] = new WSTokenData();
          wst[k].setStrSerialNumber(String.valueOf(tk.getSerialNo()));
          wst[k].setStrDescription(TokenConst.getDescByTokenType(tk.getTokenType()));
          wst[k].setStrState(tkSrv.getStateName());

		  k++;
        } // while(enumer.hasMoreElements())

       	// Get the next list of entries
        ccEList = getSingleton().getNextChildEntryList(hchildEntryList, searchLimit);

        intCount += ccEList.size();
      } // while((null != ccEList) && (ccEList.size() > 0) && (intCount < SearchResultLimit))

      // The search list is closed here; when an exception skips this line, the list is left for a
      // later search of the same kind or for cleanupEntryList.
      getSingleton().closeChildEntryList(hchildEntryList);

  	  getSingleton().postWebService();

      return wst;
  	} catch(Exception e) {
  		return null;
  	}
  }

  /**
   * Builds the token search filter: objectClass CCToken, the serial number when serNo is not
   * empty, and the state code whose name equals the name of TS_UnAssigned, found by scanning all
   * token states. The scan keeps the last match, and the code stays 0 only if no state has that
   * name.
   */
  private CCAttributeSet getLowerLimitAttrSet(String serNo) throws CCServerException
  {
    CCAttributeSet ccAttribs = new JNDIAttributeSet();
    ccAttribs.put(new JNDIAttribute("objectClass", "CCToken"));
    if (!serNo.equals(""))
    {
      ccAttribs.put(new JNDIAttribute("ccSerialNumber", serNo));
    }

    String strState = com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX.getStateName (TokenSrvX.TS_UnAssigned);
    if (!strState.equals("") && !strState.equals("All states"))
    {
      short stateCode = 0;
      short[] states = com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX.getTokenStates();
      for (int i=0; i<states.length; i++)
        {
          if (com.drarinor.cryptoadmin.appserver.mgtapi.TokenSrvX.getStateName (states[i]).equals(strState))
              stateCode = states[i];
        }

      ccAttribs.put(new JNDIAttribute("ccState", new Short (stateCode)));
    }


    return ccAttribs;
  }

  /**
   * Returns the same filter as getLowerLimitAttrSet.
   */
  private CCAttributeSet getUpperLimitAttrSet(String serNo) throws CCServerException
  {
  	return getLowerLimitAttrSet(serNo);
  }


    /**
     * Sets the type of every token retrieveAllKT2Tokens returns to CC_TOKEN_KT_2 and writes each
     * back together with its display id; the first failure stops the loop and gives false.
     */
    public boolean wsUpdateTokenTable6x() {
    	try {
    		getSingleton().preWebService();

    		Vector vToken = getSingleton().getTokenApi().retrieveAllKT2Tokens();
    		Enumeration e = vToken.elements();

    		while (e.hasMoreElements()) {
	    		TokenDef tokenDef = (TokenDef) e.nextElement();
	    		TokenInfo tk = tokenDef.getTokenInfo();
	    		TokenSrvX tkSrv = tokenDef.getTokenSrvX();
	    		tk.setTokenType(TokenConst.CC_TOKEN_KT_2);

	    		getSingleton().getTokenApi().updateToken(tk.getTokenName(), tk.getDisplayId(), tk.getOrgName(), tk, tkSrv);
    		}

    		getSingleton().postWebService();

    		return true;
    	} catch (Exception ex) {
    		return false;
    	}
    }

	
	
	/*******************************************************************************************
	 * 
	 * WEB SERVICES
	 * 
	 *******************************************************************************************/

	public boolean wsDeleteToken ( String sOperator, String sTokenId ) {
		// Deletes the token with serial sTokenId through deleteToken; sOperator must be non-empty.
		// A serial that is not a number throws NumberFormatException, and the method gives false.
		try {
			if ( (sOperator == null) || (sOperator.length() == 0) ) {
				return false;
			}
			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				return false;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			if ( secToken != null ) {
				AdminBean.getSingleton().deleteToken ( secToken.getTokenInfo().getTokenName(), secToken.getTokenInfo().getOrgName() );
			}


			AdminBean.getSingleton().postWebService();
			return true;
		} catch ( Exception ex ) {
			return false;
		}
	}

	/**
	 * Sets the native-authentication override for the user sOperator through
	 * setUserNativeAuthentication; any failure gives false.
	 */
	public boolean wsAllowStaticPasswords ( String sOperator, boolean bEnable  ) {
		try {
			if ( (sOperator == null) || (sOperator.length() == 0) ) {
				return false;
			}


			AdminBean.getSingleton().preWebService();
			AdminBean.getSingleton().setUserNativeAuthentication ( sOperator, bEnable );
			AdminBean.getSingleton().postWebService();


			return true;
		} catch ( Exception ex ) {
			return false;
		}
	}

	/**
	 * Gives true when reading the override succeeds, not the override value itself.
	 */
	public boolean wsCheckStaticPasswords ( String sOperator )  {
		try {
			if ( (sOperator == null) || (sOperator.length() == 0) ) {
				return false;
			}


			AdminBean.getSingleton().preWebService();
			AdminBean.getSingleton().getUserNativeAuthentication ( sOperator );
			AdminBean.getSingleton().postWebService();


			return true;
		} catch ( Exception ex ) {
			return false;
		}
	}

	/**
	 * For an existing operator, bExists true switches it to token logon mode 1, with the token's
	 * serial as token name and its organization; bExists false deletes the operator. For an
	 * unknown operator whose token exists, the operator is created and the method calls itself
	 * with bExists true, which then finds it; otherwise false.
	 */
	public boolean wsAssignOperatorToken ( String sOperator, String sTokenId, boolean bExists )  {
		try {
			if ( (sOperator == null) || (sOperator.length() == 0) ) {
				return false;
			}
			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				return false;
			}


			AdminBean.getSingleton().preWebService();


			OperatorInfo opInfo = null;


			// Operator names are matched without letter case among those the admin operator can
			// read.
			opInfo = AdminBean.getSingleton().helpGetOperator ( sOperator, AdminBean.getSingleton().getOperators() );
			if ( opInfo != null ) {
				if ( bExists ) {
					TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
					if ( secToken == null ) {
						return false;
					}


					opInfo.setLogonMode ( (byte) 1 );
					opInfo.setTokenName ( sTokenId );
					opInfo.setOrgName ( secToken.getTokenInfo().getOrgName() );


					AdminBean.getSingleton().updateOperator ( opInfo.getOperatorName(), opInfo );
				} else {
					AdminBean.getSingleton().deleteOperator ( sOperator );
				}


				AdminBean.getSingleton().postWebService();
				return true;
			}


			if ( AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() ) != null ) {
				AdminBean.getSingleton().addOperator ( sOperator );


				// The recursive call runs preWebService again and ends with its own
				// postWebService.
				return wsAssignOperatorToken ( sOperator, sTokenId, true );
			}


			AdminBean.getSingleton().postWebService();


			return false;
		} catch ( Exception ex ) {
			return false;
		}
	}

	/**
	 * Returns the first operator whose name matches sOperator ignoring letter case, or null.
	 */
	private OperatorInfo helpGetOperator ( String sOperator, Vector vOperators ) {
		Enumeration eOps = vOperators.elements();
		OperatorInfo opInfo = null;

		while ( eOps.hasMoreElements() ) {
			opInfo = (OperatorInfo)eOps.nextElement();
			if ( opInfo.getOperatorName().equalsIgnoreCase(sOperator) ) {
				return opInfo;
			}
		}

		return null;
	}

	/**
	 * Returns the challenge for the token with serial sTokenId, or null for an empty id, for
	 * tokens of type CC_TOKEN_SD_1 and on failure.
	 */
	public String wsGetTokenChallenge ( String sTokenId )  {
		try {
			String sChallenge = null;


			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				AdminBean.getSingleton().postWebService();
				return null;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			if ( secToken != null ) {
				TokenInfo tokenInfo = secToken.getTokenInfo();


				short anTokenType = secToken.getTokenInfo().getTokenType();
				String sToken = "<UNAVAILABLE>";


				// token type 10 has no challenge
				if ( anTokenType != TokenConst.CC_TOKEN_SD_1 ) {
					sToken = secToken.getTokenInfo().getTokenName();
					String sOrganization = secToken.getTokenInfo().getOrgName();


					// getChallenge passes the organization as internalGetChallenge's userName
					// argument.
					sChallenge = AdminBean.getSingleton().getChallenge ( sToken, sOrganization );
				}
			}


			AdminBean.getSingleton().postWebService();


			return sChallenge;
		} catch ( Exception ex ) {
			return null;
		}
	}

	/**
	 * Verifies sResponse for the token with serial sTokenId through verifyResponse. Tokens of type
	 * CC_TOKEN_SD_1 and empty ids give false, and an out-of-bounds result also ends in false
	 * through the catch.
	 */
	public boolean wsValidateTokenResponse ( String sTokenId, String sResponse )  {
		try {
			boolean bValid = false;


			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				AdminBean.getSingleton().postWebService();
				return false;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			if ( secToken != null ) {
				TokenInfo tokenInfo = secToken.getTokenInfo();


				short anTokenType = secToken.getTokenInfo().getTokenType();
				String sToken = "<UNAVAILABLE>";


				// token type 10 is not validated here
				if ( anTokenType != TokenConst.CC_TOKEN_SD_1 ) {
					sToken = secToken.getTokenInfo().getTokenName();
					String sOrganization = secToken.getTokenInfo().getOrgName();


					bValid = AdminBean.getSingleton().verifyResponse ( sToken, sOrganization, sResponse );
				}
			}


			AdminBean.getSingleton().postWebService();


			return bValid;
		} catch ( Exception ex ) {
			return false;
		}
	}

	/**
	 * Resets the server-side PIN to the token's initial PIN, passing the token's serial number as
	 * the first argument; an empty id gives true with nothing done.
	 */
	public boolean wsResetServerSidePIN ( String sOperator, String sTokenId  ) {
		try {
			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				AdminBean.getSingleton().postWebService();
				return true;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			if ( secToken != null ) {
				String sTokenPin = new String ( secToken.getTokenSrvX().getInitialPIN() );


				AdminBean.getSingleton().resetServerSidePin ( secToken.getTokenInfo().getSerialNo(), sTokenPin );
			}


			AdminBean.getSingleton().postWebService();


			return true;
		} catch ( Exception ex ) {
			return false;
		}
	}

	/**
	 * Changes one token property chosen by nProperty and saves the token through updateToken.
	 * Codes 1 to 14 set the PIN, start and expiry dates, option values, PIN period and
	 * disconnected authentications; 15 sets or clears operational flag 2, and 16 and 17 property
	 * flags 1 and 2, from a "true" or "false" value. Any other code saves the token unchanged.
	 */
	public boolean wsUpdateTokenProperties ( String sTokenId, int nProperty, String sValue ) {
		try {
			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				return false;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			TokenInfo tokenInfo = secToken.getTokenInfo();
			TokenSrvX tokenAdmin = secToken.getTokenSrvX();


			switch ( nProperty ) {
				case 1:
					// The value "<no_pin>" sets pin style 86 instead of a PIN; any other value,
					// such as "1234", becomes the initial PIN.
					if ( sValue.equals("<no_pin>") ) {
						tokenInfo.getOptions().setPinStyleOption ( 86 );
					} else {
						tokenAdmin.setInitialPIN ( sValue );
					}
				break;
				case 2:
					// Dates are parsed by the CCDate string constructor.
					tokenAdmin.setStartDate ( new CCDate(sValue) );
				break;
				case 3:
					tokenAdmin.setExpiryDate ( new CCDate(sValue) );
				break;
				case 4:
					// Numeric options are parsed with Integer.valueOf, so a non-numeric value
					// throws and the call gives false.
					tokenInfo.getOptions().setRespModeOption ( Integer.valueOf(sValue) );
				break;
				case 5:
					tokenInfo.getOptions().setPhoneDisplayOption ( Integer.valueOf(sValue).shortValue() );
				break;
				case 6:
					tokenInfo.getOptions().setResponseLengthOption ( Integer.valueOf(sValue) );
				break;
				case 7:
					tokenInfo.getOptions().setPinStyleOption ( Integer.valueOf(sValue) );
				break;
				case 8:
					tokenInfo.getOptions().setMinPINOption ( Integer.valueOf(sValue) );
				break;
				case 9:
					tokenInfo.getOptions().setAlphaPINOption ( Integer.valueOf(sValue) );
				break;
				case 10:
					tokenInfo.getOptions().setPinAttemptsOption ( Integer.valueOf(sValue) );
				break;
				case 11:
					tokenInfo.getOptions().setTrivialPINOption ( Integer.valueOf(sValue).shortValue() );
				break;
				case 12:
					tokenInfo.setPINPeriod ( Integer.valueOf(sValue).shortValue() );
				break;
				case 13:
					tokenInfo.getOptions().setQuickLogOption ( Integer.valueOf(sValue) );
				break;
				case 14:
					tokenAdmin.setDisconnectedAuths ( Integer.valueOf(sValue) );
				break;
				case 15:
					// Boolean.valueOf gives true only for "true" in any letter case, so "yes"
					// clears the flag.
					AdminBean.getSingleton().updateOperationalFlag ( tokenInfo, Boolean.valueOf(sValue).booleanValue(), 2 );
				break;
				case 16:
					AdminBean.getSingleton().updatePropertyFlag ( tokenInfo, Boolean.valueOf(sValue).booleanValue(), 1 );
				break;
				case 17:
					AdminBean.getSingleton().updatePropertyFlag ( tokenInfo, Boolean.valueOf(sValue).booleanValue(), 2 );
				break;
			}


			// A new TokenDef is built from the changed parts before the save.
			secToken = new TokenDef ( tokenInfo, tokenAdmin );
			AdminBean.getSingleton().updateToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName(), secToken );


			AdminBean.getSingleton().postWebService();
			return true;


		} catch ( Exception ex ) {
			return false;
		}
	}

	/**
	 * Clears the bits covered by mask 10 for the token's type, PIN type and PIN mode, ORs in mask
	 * 11, then sets or clears nFlag. Flags 1011 with mask 10 0011 and mask 11 0001 give 1000 and
	 * then 1001 before nFlag is applied.
	 */
	private void updateOperationalFlag ( TokenFlagAccess cCache, boolean bAssign, int nFlag ) {
		int anFlags[] = TokenFlagDefn.getFlagMasks ( cCache.getTokenType(), cCache.getOptions().getPinTypeOption(), cCache.getOptions().getPinModeOption() );
		int nExistingFlags = cCache.getOperationalFlags() & (~anFlags[10]);
		int nReserved = anFlags[11];


		cCache.setOperationalFlags ( nExistingFlags | nReserved );
		if ( bAssign ) {
			cCache.setOperationalFlag ( nFlag );
		} else {
			cCache.clearOperationalFlag ( nFlag );
		}
	}

	/**
	 * Same steps on the property flags, using masks 2 and 3.
	 */
	private void updatePropertyFlag ( TokenFlagAccess cCache, boolean bAssign, int nFlag ) {
		int anFlags[] = TokenFlagDefn.getFlagMasks ( cCache.getTokenType(), cCache.getOptions().getPinTypeOption(), cCache.getOptions().getPinModeOption() );
		int nExistingFlags = cCache.getPropertiesFlags() & (~anFlags[2]);
		int nReserved = anFlags[3];


		cCache.setPropertiesFlags ( nExistingFlags | nReserved );
		if ( bAssign ) {
			cCache.setPropertiesFlag ( nFlag );
		} else {
			cCache.clearPropertiesFlag ( nFlag );
		}
	}



	/**
	 * Returns "Factory defaults" followed by every template whose token class equals that of the
	 * token with serial sTokenId. wsInitializeHardToken and wsInitializeSoftToken both recognise
	 * "Factory defaults" as the choice of type defaults.
	 */
	public String [] wsGetTokenTemplates ( String sTokenId ) {
		try {
			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				return null;
			}


			AdminBean.getSingleton().preWebService();


			TokenDef secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sTokenId).longValue() );
			int nRequiredTokenClass = TokenConst.getTokenClass ( secToken.getTokenInfo().getTokenType() );

			Vector vTemplates = AdminBean.getSingleton().getTokenTemplateList();
			Vector vEnumerated = new Vector();
			vEnumerated.add ( "Factory defaults" );
			String asString[] = null;
			Enumeration eTemplates = null;
			TokenTemplateInfo tempInfo = null;
			int nCount = -1;
			
			

			eTemplates = vTemplates.elements();
			while ( eTemplates.hasMoreElements() ) {
				tempInfo = (TokenTemplateInfo)eTemplates.nextElement();
				if ( nRequiredTokenClass == TokenConst.getTokenClass(tempInfo.getTokenType()) ) {
					vEnumerated.add ( tempInfo.getTemplateName() );
				}
			}


			asString = new String [ vEnumerated.size() ];
			for ( int i = 0; i < vEnumerated.size(); i++ ) {
				asString[i] = (String)vEnumerated.get(i);
			}
			
			
			AdminBean.getSingleton().postWebService();


			return asString;
		} catch ( Exception ex ) {
			return null;
		}
	}
	
	
	/**
	 * Same list for a token type given directly; -1 gives null.
	 */
	public String [] wsGetTypeTemplates ( int nTokenType ) {
		try {
			if ( (nTokenType == -1) ) {
				return null;
			}


			AdminBean.getSingleton().preWebService();


			int nRequiredTokenClass = TokenConst.getTokenClass ( (short)nTokenType );

			Vector vTemplates = AdminBean.getSingleton().getTokenTemplateList();
			Vector vEnumerated = new Vector();
			vEnumerated.add ( "Factory defaults" );
			String asString[] = null;
			Enumeration eTemplates = null;
			TokenTemplateInfo tempInfo = null;
			int nCount = -1;
			
			

			eTemplates = vTemplates.elements();
			while ( eTemplates.hasMoreElements() ) {
				tempInfo = (TokenTemplateInfo)eTemplates.nextElement();
				if ( nRequiredTokenClass == TokenConst.getTokenClass(tempInfo.getTokenType()) ) {
					vEnumerated.add ( tempInfo.getTemplateName() );
				}
			}


			asString = new String [ vEnumerated.size() ];
			for ( int i = 0; i < vEnumerated.size(); i++ ) {
				asString[i] = (String)vEnumerated.get(i);
			}
			
			
			AdminBean.getSingleton().postWebService();


			return asString;
		} catch ( Exception ex ) {
			return null;
		}
	}
	
	/**
	 * Returns 0 for key types 40 and 41 and 1 for every other type; wsInitializeHardToken passes
	 * it as the first WSHardTokenData argument.
	 */
	private int isAes ( TokenInfo tokenInfo ) {
		boolean bAes = false;


		int keyType = tokenInfo.getKeyType();
		bAes |= (keyType == 41);
		bAes |= (keyType == 40);
		if ( bAes ) {
			return 0;
		}


		return 1;
	}

	// encrypted key prefixed with a byte that encodes the key type
	private byte [] keyBytes ( TokenInfo tokenInfo ) {
		// Prefix values by key type: 40 and 43 give 0x33, 41 gives 0x31, 42 gives 0x32, 44 gives
		// 0x34 and any other type 0x30. Type 42 with a 16-byte encrypted key gives 17 bytes
		// starting with 0x32.
		int nKeyLength = 0x30;


		switch ( tokenInfo.getKeyType() ) {
			case 40:
				nKeyLength = 0x33;
			break;
			case 41:
				nKeyLength = 0x31;
			break;
			case 42:
				nKeyLength = 0x32;
			break;
			case 43:
				nKeyLength = 0x33;
			break;
			case 44:
				nKeyLength = 0x34;
			break;
		}


		byte [] abKey = TokenInfo.encryptData ( tokenInfo, tokenInfo.getKey() );
		byte [] abKeyData = new byte [ 1 + abKey.length ];
		abKeyData[0] = (byte)nKeyLength;
		for ( int i = 1; i < abKeyData.length; i++ ) {
			abKeyData[i] = abKey[i-1];
		}


		return abKeyData;
	}

	/**
	 * Prepares a hard token for a user whose path is given leaf first. The token is created in the
	 * first organization or, when it already exists, must belong to that owner, and an optional
	 * template is applied. The encrypted token is decoded with its initial PIN to fill one
	 * WSHardTokenData, and the token is then set Active and saved. Any failure gives null after
	 * postWebService.
	 */
	public WSHardTokenData [] wsInitializeHardToken ( String sTokenId, String sOwnerName, String sTemplateName  ) {
		try {
			WSHardTokenData ahtData [] = new WSHardTokenData[1];
			String sOrganization = "";
			Vector vEnumeratedName = new Vector();
			Vector vName = new Vector();


			if ( (sTokenId == null) || (sTokenId.length() == 0) ) {
				return null;
			}
			if ( (sOwnerName == null) || (sOwnerName.length() == 0) ) {
				return null;
			}


			/**
			 *
			 *
			 *	Initialize web service
			 */
			AdminBean.getSingleton().preWebService();
			


			/**
			 *
			 *
			 *	Check data
			 */
			StringTokenizer stName = new StringTokenizer ( sOwnerName, "," );
			while ( stName.hasMoreTokens() ) {
				vName.addElement ( stName.nextToken() );
			}
			for ( int i = vName.size(); i > 0; i-- ) {
				vEnumeratedName.addElement ( vName.get(i-1) );
			}


			Vector vOrganizations = null;
			
			
			vOrganizations = AdminBean.getSingleton().getOrganizations();
			// With no organizations, sOrganization stays "" and the lookups below use it as given.
			if ( vOrganizations.size() > 0 ) {
				OrganizationInfo cOrg = (OrganizationInfo)vOrganizations.elementAt (0);
				
				
				sOrganization = cOrg.getOrgName();
			}


			// "Factory defaults" becomes "" so applyTemplate uses the type defaults, while ""
			// becomes null so no template is applied. sTemplateName must not be null, since equals
			// is called on it.
			if ( sTemplateName.equals("Factory defaults") ) {
				sTemplateName = "";
			} else if ( sTemplateName.equals("") ) {
				sTemplateName = null;
			}


			/**
			 *
			 *
			 *	Initialize token information
			 */
			TokenDef secToken = null;
			String sHardTokenName = null;
			UserInfo uiOwner = null;


			uiOwner = (UserInfo)AdminBean.getSingleton().getEntry(vEnumeratedName).getInfo();
			sHardTokenName = null;
			
			
			// An existing token is then read by name using the serial text, so its name must equal
			// its serial; its owner name is compared with the owner's user id.
			if ( AdminBean.getSingleton().getTokenApi().tokenExists(Long.valueOf(sTokenId).longValue()) ) {
				secToken = AdminBean.getSingleton().getToken ( sTokenId, sOrganization );
				if ( !secToken.getTokenInfo().getOwnerName().equals(uiOwner.getUserId()) ) {
					return null;
				}
				
				
				if ( sTemplateName != null ) {
					AdminBean.getSingleton().applyTemplate ( 
						secToken.getTokenInfo().getTokenName(), 
						secToken.getTokenInfo().getOrgName(), 
						sTemplateName
					);	
				} 
			} else {
				String sAlias = sTokenId;
				// A new token is named after its serial and added with the owner's user id as its
				// entry; sTemplateName goes to addToken, where "" or null means no template.
				AdminBean.getSingleton().addToken ( sAlias, Long.valueOf(sTokenId).longValue(), uiOwner.getUserId(), sOrganization, sTemplateName );
			}
			secToken = AdminBean.getSingleton().getToken ( sTokenId, sOrganization );
			


			TokenInfo tokenInfo = secToken.getTokenInfo(); 
			byte abEncrypted [] = AdminBean.getSingleton().getEncryptedToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName() );
			TokenPin secPin = new TokenPin ( secToken.getTokenSrvX().getInitialPIN() );
			// The encrypted form is decoded again with the initial PIN to read the options,
			// display id and challenge.
			TokenInfo nuToken = TokenInfo.reconstructToken ( abEncrypted, secPin );
			String sPin = null;
			String sDisplayId = null;
			TokenInfo nuTokenCopy = null;
			TokenOptions options = null;
			byte abChallenge[] = null;
			byte abOptions[] = null;


			// The PIN is returned only when the options say the token is of token-PIN type; the
			// display id is left out when the user-id display option is 36.
			if ( nuToken.getOptions().isTokenPinType() ) {
				sPin = secPin.toString();
			}
			if ( nuToken.getOptions().getUserIdDisplayOption() != 36 ) {
				sDisplayId = nuToken.getDisplayId();
			}

			nuTokenCopy = (TokenInfo)nuToken.clone();
			options = nuTokenCopy.getOptions();

			// The challenge and option bytes come from a clone, so the decoded token is not
			// touched. abOptions[3] 0x24 with abOptions[1] 0x81 keeps the challenge, while
			// abOptions[3] 0x04 drops it.
			abChallenge = nuTokenCopy.getChallenge();
			abOptions = options.getOptionsBytes();

			// the challenge is only sent when both option bits are set
			if ( (abOptions[3] & 0x20) == 0 ) {
				abChallenge = null;
			}
			if ( (abOptions[1] & 0x80) == 0 ) {
				abChallenge = null;
			}

			// isAes and keyBytes work on the decoded token, not the stored one.
			ahtData[0] = new WSHardTokenData ( isAes(nuToken), abOptions, keyBytes(nuToken), abChallenge, sDisplayId, sPin );


			secToken.setState ( TokenSrvX.TS_Active );
			AdminBean.getSingleton().updateTokenInitialization ( sTokenId, uiOwner.getUserName(), sOrganization, secToken ); 


			AdminBean.getSingleton().postWebService();
			return ahtData;
		} catch ( Exception ex ) {
			(AdminBean.getSingleton()).postWebService();
			return null;
		}
	}

	/**
	 * Issues a soft token. sOwnerName holds the token's serial number, and an optional template is
	 * applied, with "factory defaults" in any letter case meaning the type defaults. nType picks
	 * delivery: 0 returns the encrypted token and sets it Active; 1 and 6 e-mail it; 7 sets it
	 * downloadable and e-mails it. The e-mail types return the bytes of "success", and other types
	 * give null.
	 */
	public byte [] wsInitializeSoftToken ( String sOwnerName, int nType, String sTemplateName  ) {
		try {
			UserInfo uiUser = null;
			TokenDef secToken = null;
			byte [] abData = null;
			
			if ( (sOwnerName == null) || (sOwnerName.length() == 0) ) {
				return null;
			}
			
			
			AdminBean.getSingleton().preWebService();


			secToken = AdminBean.getSingleton().getToken ( Long.valueOf(sOwnerName).longValue() );
			if ( (sTemplateName != null) && (sTemplateName.length() != 0) ) {
				if ( sTemplateName.equalsIgnoreCase("factory defaults") ) {
					sTemplateName = "";
				}

				secToken = AdminBean.getSingleton().applyTemplate (  
					secToken.getTokenInfo().getTokenName(), 
					secToken.getTokenInfo().getOrgName(), 
					sTemplateName
				);
			}


			TokenInfo tokenInfo = secToken.getTokenInfo();
			String sTokenName = tokenInfo.getTokenName();
			String sOrg = tokenInfo.getOrgName();
			String sOwner = tokenInfo.getOwnerName();


			// The owner is read using the token's owner name as a user id.
			uiUser = AdminBean.getSingleton().retrieveUserById ( sOwner );


			if ( nType == 0 ) {
				try {
					abData = AdminBean.getSingleton().getEncryptedToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName() );


					secToken = AdminBean.getSingleton().getToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName() );
					secToken.getTokenSrvX().setState ( TokenSrvX.TS_Active );
					AdminBean.getSingleton().updateTokenInitialization ( tokenInfo.getTokenName(), tokenInfo.getOrgName(), secToken );
				} catch ( Exception ex ) {
					throw ex;
				}
			} else if ( nType == 1 ) {
				try {
					// E-mail delivery first checks the owner's address with helpInitSoftToken and
					// fails the call when the check fails.
					if ( !helpInitSoftToken(uiUser.getEMail()) ) {
						throw new Exception();
					}


					AdminBean.getSingleton().emailToken ( sTokenName, uiUser.getUserName(), sOrg, nType );
					abData = new String ( "success" ).getBytes();
				} catch ( Exception ex ) {
					throw ex;
				}
			} else if ( nType == 6  ) {
				try {
					if ( !helpInitSoftToken(uiUser.getEMail()) ) {
						throw new Exception();
					}


					AdminBean.getSingleton().emailToken ( sTokenName, sOrg, nType );
					abData = new String ( "success" ).getBytes();
				} catch ( Exception ex ) {
					throw ex;
				}
			} else if ( nType == 7 ) {
				try {
					if ( !helpInitSoftToken(uiUser.getEMail()) ) {
						throw new Exception();
					}


					// The encrypted bytes read here are replaced by "success" once the e-mail has
					// been sent.
					abData = AdminBean.getSingleton().getEncryptedToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName() );
					secToken = AdminBean.getSingleton().getToken ( tokenInfo.getTokenName(), tokenInfo.getOrgName() );
					secToken.getTokenSrvX().setState ( TokenSrvX.TS_DownLoadable );
					AdminBean.getSingleton().updateTokenInitialization ( tokenInfo.getTokenName(), tokenInfo.getOrgName(), secToken );


					AdminBean.getSingleton().emailToken ( sTokenName, uiUser.getUserName(), sOrg, nType );
					abData = new String ( "success" ).getBytes();
				} catch ( Exception ex ) {
					throw ex;
				}
			} else {
				return null;
			}
			
			
			AdminBean.getSingleton().postWebService();
			return abData;
		} catch ( Exception ex ) {
			(AdminBean.getSingleton()).postWebService();
			return null;
		}
	}
	
	/**
	 * Rough address check: the value must contain "@" and "." and no space. A value with "@" but
	 * no "." fails, and so does null or empty.
	 */
	private boolean helpInitSoftToken ( String sEmail ) {
		boolean bStatus = true;
		
		
		if ( (sEmail == null) || (sEmail.equals("")) ) {
			bStatus = false;
		} else {
			if ( sEmail.indexOf("@") < 0 ) {
				bStatus = false;
			} else if ( sEmail.indexOf(".") < 0 ) {
				bStatus = false;
			} else if ( sEmail.indexOf(" ") >= 0 ) {
				bStatus = false;
			}
		}


		return bStatus;
	}
	
	/**
	 * Prepares the singleton for a web-service call. While it still runs as the internal operator
	 * it is switched to the admin operator, with that operator's record and LDAP settings and a
	 * new security filter and token manager. The bean is then marked Authenticated when the
	 * singleton's operator is admin, a missing ConfigAndStatus reference or operator record is
	 * restored, and the timer is started once. Any failure calls postWebService and throws
	 * RuntimeException.
	 */
	private void preWebService()
	{
		try
		{
			if(getSingleton() != null && getSingleton().m_strOperatorName.equals("<internal>"))
			{
				String sOperator = "admin";
				getSingleton().initBean(sOperator);
				getSingleton().m_operatorInfo = getSingleton().getOperatorApi().retrieveOperator(sOperator);
				getSingleton().setCalledByOperator(true);
				getSingleton().setOperatorName(getSingleton().m_operatorInfo.getOperatorName());
				getSingleton().setAnonymous(getSingleton().m_operatorInfo.isAnonymous());
				getSingleton().setLDAPURL(getSingleton().m_operatorInfo.getLDAPURL());
				getSingleton().setLDAPUser(getSingleton().m_operatorInfo.getLDAPUser());
				getSingleton().setLDAPPassword(getSingleton().m_operatorInfo.getLDAPPassword());
				
				m_secFilter = new SecurityFilter ( this );
				m_tokenManager = new TokenManager ( this, m_secFilter );
		
			}
			// Authenticated is set whenever the singleton runs as admin, so checkForValidOperator
			// passes for the rest of the call.
			if(getSingleton() != null && getSingleton().m_strOperatorName.equals("admin"))
				setState(Authenticated);
			
			if(getSingleton() != null && getSingleton().getCnSMgrLocal() == null)
			{
				ConfigAndStatusLocalHome home = (ConfigAndStatusLocalHome)(getSingleton()).getHome("ConfigAndStatusLocal", ConfigAndStatusLocalHome.class );
				getSingleton().setCnSMgrLocal(home.create());
			}
			if(getSingleton() != null && getSingleton().getOperatorInfo() == null)
			{
				getSingleton().m_operatorInfo = getSingleton().getOperatorApi().retrieveOperator("admin");
			}
			if(getSingleton() != null && wsTimer == null)
			{
				// 1000 * 60 * 15 is 900000 ms, fifteen minutes.
				wsTimer = new WSTimer(1000 * 60 * 15);
				wsTimer.start();				
			}
 		}
		catch(Exception e)
		{
			postWebService();
			throw new RuntimeException("Error on pre-webservcie.", e);
		}
 
			 
	}
     
	/**
	 * Ends a web-service call: the session returns to AwaitingPassword, so further operations need
	 * preWebService again, and the timeout is postponed by resetting the timer.
	 */
	private void postWebService()
	{
		setState(AwaitingPassword);
		if(wsTimer != null)
			wsTimer.reset();	
	}  
	
	
	/**
	 * Drops the singleton and stops the timer; the next no-argument create builds and publishes a
	 * fresh singleton. wsTimer must be set when this runs.
	 */
	public static void wsTimeout()
	{
 		AdminBean.setSingleton(null);	
		wsTimer.stopTimer();
		wsTimer = null;
	}
}
