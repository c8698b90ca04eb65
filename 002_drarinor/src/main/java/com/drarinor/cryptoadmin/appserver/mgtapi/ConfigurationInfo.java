package com.drarinor.cryptoadmin.appserver.mgtapi;

import com.drarinor.utilities.CCDate;
import com.drarinor.utilities.CCMessageDigest;
import com.drarinor.utilities.CCNoSuchAlgorithmException;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

/**

    A Configuration is used to access configurable information for various
    objects within the system.

*/
public class
ConfigurationInfo extends InfoBase implements Serializable
{

  //                      ATTRIBUTES
  //                      ---

  static final long serialVersionUID = 2696320633921343554L;


public static final String	VALUE_DELETE = "##DELETE##";



////////////
// CONSTANTS

  //  The name by which the grouping of configuration information aka "scoped
  //  values" is known in the tree.
public static final String
CONFIGURATION_CLASSES = "Config Classes";


public static final String
NO_VALUE = "<no value>";


  //  The various attribute flags that indicate security/state/special modifiers
  //  for the attribute.

public static final int
NOT_DELETABLE =		0x00000001,
NOT_WRITABLE =		0x00000002,
INVISIBLE =				0x00000004;


  //  The various special processing ID's/hooks that indicate security/state/special modifiers
  //  for the attribute.

public static final int
SPCL_NOOP =						0x00000000,
SPCL_INCREMENT =			0x00000001,
SPCL_DECREMENT =			0x00000002,
SPCL_RESERVED =				0x00000003,
SPCL_INT_BOUNDS_CHK =	0x00000004;

  //////////
  // DEFAULTS
  //////////////

  // The default values for a null value.

public final static String
notPresentEntity (){ return null; }


public final static String
notPresentKeyWord (){ return null; }


public final static String
notPresentValue (){ return null; }


public final static int
notPresentFlags (){ return -1; }


public final static int
notPresentSpecialId (){ return -1; }


public final static String
notPresentSpecialParam (){ return null; }


public final static String
notPresentCreatedBy (){ return null; }


public final static CCDate
notPresentCreatedDate () { return null; }


public final static String
notPresentModifiedBy (){ return null; }


public final static CCDate
notPresentModifiedDate (){ return null; }


  // The default values for a non-ConfigurationInfo.

public final static String
defaultEntity (){ return ""; }


public final static String
defaultKeyWord (){ return ""; }



public final static String
defaultValue (){ return ""; }


public final static int
defaultFlags (){ return 0; }


public final static int
defaultSpecialId (){ return 0; }


public final static String
defaultSpecialParam (){ return ""; }


public final static String
defaultCreatedBy (){ return ""; }


public final static CCDate
defaultCreatedDate (){ return CCDate.getNullDate(); }


public final static String
defaultModifiedBy (){ return ""; }


public final static CCDate
defaultModifiedDate (){ return CCDate.getNullDate(); }


////////////
// ATTRIBUTES
//////////////

private String	m_strEntity;
private String	m_strKeyWord;
private String	m_strValue;
private int			m_nFlags;
private int			m_nSpecialId;
private String	m_strSpecialParam;
private String	m_strCreatedBy;
private CCDate	m_ccdtCreatedDate;
private String	m_strModifiedBy;
private CCDate	m_ccdtModifiedDate;


////////////
// METHODS
/////////////


  //							PUBLIC METHODS
  //  ---------------------------------------------------------------------------

public
ConfigurationInfo ()
{
	//	Entry type of a configuration entry.
	super( InfoBase.INFO_CONFIGURATION );

	//	Default the entry to not having any run-time values
	setNotPresent();

	return;
}  //  ctor ()


public
ConfigurationInfo (int i_ixSetValue)
{
	super( InfoBase.INFO_CONFIGURATION );

	if ( i_ixSetValue == setNotPresentValues() )
		setNotPresent();
	else
		setDefaults();
	return;
}  //  ctor ()


	//	ConfigurationInfo
public
ConfigurationInfo (
			String	i_strEntity,
			String	i_strKeyWord,
			String	i_strValue)
{
	this (i_strEntity, i_strKeyWord, i_strValue,
		defaultFlags (),
		defaultSpecialId (),
		defaultSpecialParam (),
		defaultCreatedBy (),
		defaultCreatedDate (),
		defaultModifiedBy (),
		defaultModifiedDate ());

	return;
} // ctor( String, String, String)


	//	ConfigurationInfo
public
ConfigurationInfo (
			String	i_strEntity,
			String	i_strKeyWord,
			String	i_strValue,
			int			i_nFlags)
{
	this (i_strEntity, i_strKeyWord, i_strValue,
		i_nFlags,
		defaultSpecialId (),
		defaultSpecialParam (),
		defaultCreatedBy (),
		defaultCreatedDate (),
		defaultModifiedBy (),
		defaultModifiedDate ());

	return;
} // ctor( String, String, String, int)


public
ConfigurationInfo (
			String	i_strEntity,
			String	i_strKeyWord,
			String	i_strValue,
			int			i_nSpecialId,
			String	i_strSpecialParam)
{
	this (i_strEntity, i_strKeyWord, i_strValue,
		defaultFlags (),
		i_nSpecialId,
		i_strSpecialParam,
		defaultCreatedBy (),
		defaultCreatedDate (),
		defaultModifiedBy (),
		defaultModifiedDate ());

	return;
} // ctor( String, String, String, int, String)


public
ConfigurationInfo (
			String	i_strEntity,
			String	i_strKeyWord,
			String	i_strValue,
			int			i_nFlags,
			int			i_nSpecialId,
			String	i_strSpecialParam)
{

	this (i_strEntity, i_strKeyWord, i_strValue,
		i_nFlags, i_nSpecialId, i_strSpecialParam,
		defaultCreatedBy (),
		defaultCreatedDate (),
		defaultModifiedBy (),
		defaultModifiedDate ());

	return;
} // ctor( String, String, String, int, int, String)


  //  The primary ConfigurationInfo constructor.

public
ConfigurationInfo (
				String	i_strEntity,
				String	i_strKeyWord,
				String	i_strValue,
				int			i_nFlags,
				int			i_nSpecialId,
				String	i_strSpecialParam,
				String	i_strCreatedBy,
				CCDate	i_dteCreatedDate,
				String	i_strModifiedBy,
				CCDate	i_dteModifiedDate
				)
{

	super( InfoBase.INFO_CONFIGURATION );

	//	Assign each attribute value to the object.
	setEntity( i_strEntity );
	setKeyWord( i_strKeyWord );
	setValue( i_strValue );

	setFlags( i_nFlags );
	setSpecialId( i_nSpecialId );
	setSpecialParam( i_strSpecialParam );

	setCreatedBy( i_strCreatedBy );
	setCreatedDate( i_dteCreatedDate );
	setModifiedBy( i_strModifiedBy );
	setModifiedDate( i_dteModifiedDate );

	return;
} // ctor( String, String, String, int, int, String, String, CCDate, String, CCDate )


  //  We use this method to prevent garaged, icky references.  We generate a
  //  copy of the object and its values to ensure a known value.

public
ConfigurationInfo (ConfigurationInfo i_ccoConfig)
{
	super( InfoBase.INFO_CONFIGURATION );

	//	Assign each attribute value to the object.
	setEntity( i_ccoConfig.getEntity() );
	setKeyWord( i_ccoConfig.getKeyWord() );
	setValue( i_ccoConfig.getValue() );

	setFlags( i_ccoConfig.getFlags() );
	setSpecialId( i_ccoConfig.getSpecialId() );
	setSpecialParam( i_ccoConfig.getSpecialParam() );

	setCreatedBy( i_ccoConfig.getCreatedBy() );
	setCreatedDate( i_ccoConfig.getCreatedDate() );
	setModifiedBy( i_ccoConfig.getModifiedBy() );
	setModifiedDate( i_ccoConfig.getModifiedDate() );

	return;
}  //  ctor ()


	//	Assign default values for the attributes.
public void
setDefaults ()
{
	//	Assign each attribute value to the object.
	setEntity( defaultEntity() );
	setKeyWord( defaultKeyWord() );
	setValue( defaultValue() );

	setFlags( defaultFlags() );
	setSpecialId( defaultSpecialId() );
	setSpecialParam( defaultSpecialParam() );

	setCreatedBy( defaultCreatedBy() );
	setCreatedDate( defaultCreatedDate() );
	setModifiedBy( defaultModifiedBy() );
	setModifiedDate( defaultModifiedDate() );

	return;
}  //  setDefaults ()


	//	Assign not-present values for the attributes.
public void
setNotPresent ()
{
	//	Assign each attribute value to the object.
	setEntity( notPresentEntity() );
	setKeyWord( notPresentKeyWord() );
	setValue( notPresentValue() );

	setFlags( notPresentFlags() );
	setSpecialId( notPresentSpecialId() );
	setSpecialParam( notPresentSpecialParam() );

	setCreatedBy( notPresentCreatedBy() );
	setCreatedDate( notPresentCreatedDate() );
	setModifiedBy( notPresentModifiedBy() );
	setModifiedDate( notPresentModifiedDate() );

	return;
}  //  setNotPresent ()


public boolean
isComplete ()
{
	return
		( ( m_strEntity != notPresentEntity() ) &&
			( m_strKeyWord != notPresentKeyWord() ) &&
			( m_strValue != notPresentValue() ) &&
			( m_nFlags != notPresentFlags() ) &&
			( m_nSpecialId != notPresentSpecialId() ) &&
			( m_strSpecialParam != notPresentSpecialParam() ) &&
			( m_strCreatedBy != notPresentCreatedBy() ) &&
			( m_ccdtCreatedDate != notPresentCreatedDate() ) &&
			( m_strModifiedBy != notPresentModifiedBy() ) &&
			( m_ccdtModifiedDate != notPresentModifiedDate() ));
}  //  isComplete ()


public boolean
equals (Object objCompare)
{
	if ( objCompare instanceof ConfigurationInfo == false )
		return false;

	ConfigurationInfo ccoConfigCompare = (ConfigurationInfo) objCompare;

	return (
		Objects.equals( getEntity(), ccoConfigCompare.getEntity() ) &&
		Objects.equals( getKeyWord(), ccoConfigCompare.getKeyWord() ) &&
		Objects.equals( getValue(), ccoConfigCompare.getValue() ) &&
		getFlags() == ccoConfigCompare.getFlags() &&
		getSpecialId() == ccoConfigCompare.getSpecialId() &&
		Objects.equals( getSpecialParam(), ccoConfigCompare.getSpecialParam() ) &&
		Objects.equals( getCreatedBy(), ccoConfigCompare.getCreatedBy() ) &&
		Objects.equals( getCreatedDate(), ccoConfigCompare.getCreatedDate() ) &&
		Objects.equals( getModifiedBy(), ccoConfigCompare.getModifiedBy() ) &&
		Objects.equals( getModifiedDate(), ccoConfigCompare.getModifiedDate() ));
}  //  equals ()


public String
getEntity ()
{
	return m_strEntity;
}  //  getEntity()


public String
getKeyWord ()
{
	return m_strKeyWord;
}  //  getKeyWord()


public String
getValue ()
{
	return m_strValue;
}  //  getValue()


public int
getFlags ()
{
	return m_nFlags;
}  //  getFlags()


public  boolean
isDeletable ()
{
	return ( ( m_nFlags & NOT_DELETABLE ) == 0 );
}  //  isDeletable()


public boolean
isWritable()
{
	return ( ( m_nFlags & NOT_WRITABLE ) == 0 );
}  //  isWritable()


public boolean
isVisible ()
{
	return ( ( m_nFlags & INVISIBLE) == 0 );
}  //  isVisible ()


public int
getSpecialId ()
{
	return m_nSpecialId;
}  //  getSpecialId()


public String
getSpecialParam ()
{
	return m_strSpecialParam;
}  //  getSpecialParam()


public String
getCreatedBy ()
{
	return m_strCreatedBy;
}  //  getCreatedBy()


public CCDate
getCreatedDate ()
{
	return m_ccdtCreatedDate;
}  //  getCreatedDate()


public String
getModifiedBy ()
{
	return m_strModifiedBy;
}  //  getModifiedBy()


public CCDate
getModifiedDate ()
{
	return m_ccdtModifiedDate;
}  //  getModifiedDate()


public void
setEntity (String i_strEntity)
{
	m_strEntity = i_strEntity;
	return;
}  //  setEntity()


public void
setKeyWord (String i_strKeyWord)
{
	m_strKeyWord = i_strKeyWord;
	return;
}  //  setKeyWord()


public void
setValue (String i_strValue)
{
	m_strValue = i_strValue;
	return;
}  //  setValue()


public void
setFlags (int i_nFlags)
{
	m_nFlags = i_nFlags;
	return;
}  //  setFlags()


public void
setSpecialId (int i_nSpecialId)
{
	m_nSpecialId = i_nSpecialId;
	return;
}  //  setSpecialId()


public void
setSpecialParam (String i_strSpecialParam)
{
	m_strSpecialParam = i_strSpecialParam;
	return;
}  //  setSpecialParam()


public void
setCreatedBy (String i_strCreatedBy)
{
	m_strCreatedBy = i_strCreatedBy;
	return;
}  //  setCreatedBy()


public void
setCreatedDate (CCDate i_ccdtCreatedDate)
{
	m_ccdtCreatedDate = i_ccdtCreatedDate;
	return;
}  //  setCreatedDate()


public void
setModifiedBy (String i_strModifiedBy)
{
	m_strModifiedBy = i_strModifiedBy;
	return;
}  //  setModifiedBy()


public void
setModifiedDate (CCDate i_ccdtModifiedDate)
{
	m_ccdtModifiedDate = i_ccdtModifiedDate;
	return;
}  //  setModifiedDate()


  ///////////////////////////////////////
  //  Object Methods
  //  ---------------------------------------------------------------------------

  //	Compute the Object's Control value, to ensure validity of the object
public String
getControl ()
{
  try  // to get a Message Digest of the object control and data.
  {
    CCMessageDigest ccmdObjectHasher = CCMessageDigest.getInstance("SHA-1");
      ccmdObjectHasher.update(getEntity());
      ccmdObjectHasher.update(getKeyWord());
      ccmdObjectHasher.update(getValue());
      ccmdObjectHasher.update(getFlags());
      ccmdObjectHasher.update(getSpecialId());
      ccmdObjectHasher.update(getSpecialParam());

      ccmdObjectHasher.update(getCreatedBy());
      ccmdObjectHasher.update(getCreatedDate());
      ccmdObjectHasher.update(getModifiedBy());
    String strHash = byteToString(ccmdObjectHasher.digest(getModifiedDate()));

    return strHash;
  }

  catch (CCNoSuchAlgorithmException exCrypto)
  {
    System.out.println("SHA-1 Message Digest mot available.");
    return "";
  }

	
}  //  getControl()


public boolean
checkControl (String strControl)
{
	if ( strControl == null )
		return false;

	String strComputed = getControl();
	if ( strComputed == null || strComputed.length() == 0 )
		return false;

	return strComputed.equals( strControl );
}  //  checkControl()


	//	Return the identifying name for the Attribute as a String.
public String
getIdentifyingName ()
{
	return
		new StringBuffer().
			append( getEntity() ).
			append( ":" ).
			append( getKeyWord() ).
			toString();
}  //  getIdentifyingName()


	//	Return the part of the identifying name before the ':' divider, or "" if there is none.
public static String
extractEntityName (String i_strIdentifyingName)
{
	int ixDivider = i_strIdentifyingName.indexOf( ':' );
	if ( ixDivider >= 0 )
		return i_strIdentifyingName.substring( 0, ixDivider );
	return "";
}  //  extractEntityName( String )


	//	Return the part of the identifying name after the ':' divider.
public static String
extractKeyWord (String i_strIdentifyingName)
{
	return i_strIdentifyingName.substring( i_strIdentifyingName.indexOf( ':' ) + 1 );
}  //  extractKeyWord( String )


public Vector
getDN ()
{
	Vector vDN = new Vector( 3 );
	vDN.add( "CRYPTOAdmin" );
	vDN.add( "configuration" );
	vDN.add( getIdentifyingName() );
	return vDN;
}  //  getDN()


public Object
clone ()
{
	return new ConfigurationInfo( this );
}  //  clone()

}
