import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A named, typed string value with a default; an unset value falls back to the default.
 */
class ProtoField implements Serializable
{
	protected String m_fieldName = "";
	protected String m_fieldType = "";
	protected String m_fieldValue = "";
	protected String m_fieldDefaultValue = "";
	
	protected static final int F_ENDCLASS 	= 0;
	protected static final int F_FIELDNAME 	= 1;
	protected static final int F_FIELDTYPE 	= 2;
	protected static final int F_FIELDVALUE 	= 3;
	
	public ProtoField()
	{
	}
	public String getName() {return m_fieldName;}
	public void setName(String str) {m_fieldName = new String(str);}
	
	public String getType() {return m_fieldType;}
	public void setType(String str) {m_fieldType = new String(str);}
	
	/**
	 * A value that is blank after trimming counts as unset. Example: value "  " with default "0"
	 * returns "0".
	 */
	public String getValue() 
	{
		if(m_fieldValue.trim().length() > 0)
			return m_fieldValue;
		else
			return m_fieldDefaultValue;
	}
	/**
	 * A value equal to the default is stored as empty, so m_fieldValue stays "" while it matches
	 * the default. A null argument throws NullPointerException.
	 */
	public void setValue(String str) 
	{
		if(str.equals(m_fieldDefaultValue) == true)
		{
			setValueToDefault();
		}
		else
			m_fieldValue = new String(str);
	}
	public void setValueToDefault()
	{
		m_fieldValue = "";
	}
	public String getDefaultValue() 
	{
		return m_fieldDefaultValue;}
	public void setDefaultValue(String str) 
	{
		m_fieldDefaultValue = new String(str);
	}
	public boolean nameAndTypeEquals(ProtoField pf) 
	{
		boolean ne = true;
		ne = ne && (m_fieldName.equals(pf.m_fieldName));
		ne = ne && (m_fieldType.equals(pf.m_fieldType));
		return ne;
	}
	/**
	 * Compares stored values, not getValue, so two fields with different defaults and no value
	 * still match here.
	 */
	public boolean nameTypeValueEquals(ProtoField pf) 
	{
		boolean ne = true;
		ne = ne && (m_fieldName.equals(pf.m_fieldName));
		ne = ne && (m_fieldType.equals(pf.m_fieldType));
		ne = ne && (m_fieldValue.equals(pf.m_fieldValue));
		return ne;
	}
	/**
	 * This overloads rather than overrides Object.equals, so collections still compare by identity
	 * and hashCode is unchanged.
	 */
	public boolean equals(ProtoField pf) 
	{
		boolean ne = true;
		ne = ne && (m_fieldName.equals(pf.m_fieldName));
		ne = ne && (m_fieldType.equals(pf.m_fieldType));
		ne = ne && (m_fieldValue.equals(pf.m_fieldValue));
		ne = ne && (m_fieldDefaultValue.equals(pf.m_fieldDefaultValue));
		return ne;
	}
	public void copy(ProtoField pf) 
	{
		m_fieldName = new String(pf.m_fieldName);
		m_fieldType = new String(pf.m_fieldType);
		m_fieldValue = new String(pf.m_fieldValue);
		m_fieldDefaultValue = new String(pf.m_fieldDefaultValue);
	}
	/**
	 * Builds a new ProtoField instead of calling super.clone, so the result is always a plain
	 * ProtoField, even for a subclass.
	 */
	public Object clone() 
	{
		ProtoField pf = new ProtoField();
		pf.copy(this);
		return pf;
	}
	
    /*================================================================*/
    /** Special write object to serialize the fields specific to the
     * ProtoField.
     *
     * @param s The output stream.
     * @exception IOException Thrown if an error occurs with the I/O
     * streams used.
     */
    private void writeObject(ObjectOutputStream s)
        throws IOException
	{
		// The write order must match the read order in readObject. The default value is not
		// written.
		s.writeObject(m_fieldName);
		s.writeObject(m_fieldType);
		s.writeObject(m_fieldValue);
	}
	
	/*================================================================*/
	/** Special read object to deserialize the fields specific to the
	 * ProtoField. The default value is reset to empty.
	 *
	 * @param s The input stream.
	 * @exception IOException Thrown if an error occurs with the I/O
	 * streams used.
	 * @exception ClassNotFoundException Thrown if some object cannot
	 * be "found" or initialized by Java.
	 */	
	private void readObject(ObjectInputStream s)
		throws IOException, ClassNotFoundException
	{
		m_fieldName = (String)s.readObject();
		m_fieldType = (String)s.readObject();
		m_fieldValue = (String)s.readObject();
		m_fieldDefaultValue = "";
	}
	public String toString()
	{
		// The default value is left out of the text.
		StringBuffer sb = new StringBuffer();
		sb.append("ProtoField {type = ");
		sb.append(m_fieldType);
		sb.append(",  name = ");
		sb.append(m_fieldName);
		sb.append(", value = ");
		sb.append(m_fieldValue);
		sb.append("}");
		return sb.toString();
	}
}
