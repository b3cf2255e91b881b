/*
 * Holds one device entry produced by SKF.devList: its name, label and serial number. They are kept
 * in public fields, and toString prints them as name=…,label=…,sn=….
 */
package cn.telrorix.jce.skf;

public class SKF_DevInfo
{
	public String name=null;
	public String label=null;
	public String sn=null;

	public SKF_DevInfo(String _name,String _label,String _sn)
	{
		name=_name;
		label=_label;
		sn=_sn;
	}

    public String getLabel()
    {
    	return(label);
    }
    public String getName()
    {
    	return(sn);
    }
    public String getSN()
    {
    	return(sn);
    }
    @Override
    public String toString()
    {
    	return "name="+name+",label="+label+",sn="+sn;
	}
}
