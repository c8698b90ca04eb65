package com.drarinor.cryptoadmin.appserver.ejb;

/**
 * Holds only private static final String message IDs. Being private, they can be referenced only
 * from inside this class, so renaming or renumbering one affects no other class directly. Each
 * value shown here is distinct from every other, and a new ID should keep it that way so no two
 * names share one code.
 */
public class AdminBean extends CommonAuthentication
{

    /**
     * IDs are three-digit, zero-padded strings rather than ints, so the leading zeros are part of
     * the value. "001" and "1" are different strings and would not match each other. Keeping every
     * value at three digits also makes string order agree with numeric order, so "099" sorts
     * before "100".
     */
    private static final String CC_MSG_ID_AUTHENTICATED_1       = "001";
    private static final String CC_MSG_ID_AUTHENTICATED_2       = "002";
    /**
     * The digit at the end of a name is not a guide to its value. AUTHENTICATED_5 holds "003" and
     * AUTHENTICATED_6 holds "004", with no _3 or _4 declared. Look up a code by its name, never by
     * its suffix.
     */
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
    /**
     * These two filter-list IDs sit in a separate 9xx range (915 and 916), well above the largest
     * value in the main run (286). A reader scanning the main sequence for the next free number
     * will not see them here. They still count when checking that a new value is unused.
     */
    private static final String CC_MSG_ID_OPENFILTERENTRYLIST1  = "915";
    private static final String CC_MSG_ID_OPENFILTERENTRYLIST2  = "916";
    private static final String CC_MSG_ID_OPENCHILDENTRYLIST1   = "017";
    private static final String CC_MSG_ID_OPENCHILDENTRYLIST2   = "018";
    private static final String CC_MSG_ID_GETCHILDLISTNUMBERREMAINING = "019";
    /**
     * The main sequence skips from "019" to "022" at this point. The missing "020" and "021" are
     * not unassigned. They belong to CLOSECHILDENTRYLIST and GETNEXTCHILDENTRYLIST, declared
     * further down.
     */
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
    /**
     * These two fill the "020"/"021" gap left in the child-entry-list group above. Their values
     * belong to that earlier run even though they are declared here.
     */
    private static final String CC_MSG_ID_CLOSECHILDENTRYLIST = "020";
    private static final String CC_MSG_ID_GETNEXTCHILDENTRYLIST = "021";
    /**
     * GETSCHEMA1 holds "056" but is declared ahead of the "050"–"055" user and entry IDs.
     * Declaration order therefore does not follow value order in this stretch.
     */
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
    /**
     * No constant in this class holds "071". The property-record IDs begin at "072", directly
     * after UPDATEOPERATOR1 at "070".
     */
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
    /**
     * This name uses the CCMSG_ prefix without the underscore, unlike most of its neighbours.
     * References must spell the prefix exactly as declared. CC_MSG_ID_ACTIVATE_ERROR_1 is a
     * different identifier and is not declared here.
     */
    private static final String CCMSG_ID_ACTIVATE_ERROR_1 = "131";
    private static final String CC_MSG_ID_ADDTOKEN7 = "132";

    /**
     * From ACCESS_DENIED onward, the METHODTRIGGER constants hold consecutive values. Each one's
     * value is its suffix plus 133, for example METHODTRIGGER1 = "134" and METHODTRIGGER73 =
     * "206". That rule holds only up to 73.
     */
    private static final String CC_MSG_ID_ACCESS_DENIED = "133";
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
    /**
     * The offset rule above stops here. No METHODTRIGGER74 is declared, and METHODTRIGGER75 takes
     * the next value, "207", so its value is its suffix plus 132. METHODTRIGGER76 = "208" follows
     * the same shifted offset.
     */
    private static final String CC_MSG_ID_METHODTRIGGER75 = "207";
    private static final String CC_MSG_ID_METHODTRIGGER76 = "208";
    /**
     * After the METHODTRIGGER run, IDs are again assigned in declaration order, starting at "209".
     * Names in this stretch reuse method names with new suffixes, such as UPDATETOKEN3 and
     * DELETEENTRY3. Earlier suffixes for the same method appear in the first block with unrelated
     * values.
     */
    private static final String CC_MSG_ID_UPDATETOKEN3 = "209";
    private static final String CC_MSG_ID_GETSCHEMA2 = "210";
    private static final String CC_MSG_ID_DELCONFIG2 = "211";
    private static final String CC_MSG_ID_GETOBJECTCLASSESBYNAME1 = "212";
    private static final String CC_MSG_ID_GETOBJECTCLASSESBYNAME2 = "213";
    private static final String CC_MSG_ID_DELETEENTRY3 = "214";
    private static final String CC_MSG_ID_DELETEENTRY4 = "215";
    private static final String CC_MSG_ID_DELETEENTRY5 = "216";
    /**
     * ADDTOKEN holds "217", while ADDTOKEN1 through ADDTOKEN7 are spread between "035" and "132".
     * The unsuffixed name is a separate code, not an alias for any numbered one.
     */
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
    /**
     * Another CCMSG_-prefixed group, covering PASSIVATE, REMOVE and VERIFYRESPONSE. The
     * VERIFYRESPONSE10 to 12 suffixes do not continue from VERIFYRESPONSE1 and 2, which hold "026"
     * and "027".
     */
    private static final String CCMSG_ID_PASSIVATE_ERROR_1 = "258";
    private static final String CCMSG_ID_PASSIVATE_ERROR_2 = "259";
    private static final String CCMSG_ID_REMOVE_ERROR_1 = "260";
    private static final String CCMSG_ID_REMOVE_ERROR_2 = "261";
    private static final String CCMSG_ID_VERIFYRESPONSE10 = "262";
    private static final String CCMSG_ID_VERIFYRESPONSE11 = "263";
    private static final String CCMSG_ID_VERIFYRESPONSE12 = "264";
  private static final String CCMSG_ID_CONTROL_DIRECTIVE_ERROR_1 = "265";
  
  /**
   * Declared with two-space indentation like the line before the blank line above, but the values
   * stay in sequence: "266", then "267".
   */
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
    /**
     * EXPORTTOKEN6 holds "286", the largest value in the main run. Only the 9xx filter-list pair
     * is higher.
     */
    private static final String CC_MSG_ID_EXPORTTOKEN6 = "286";
}
