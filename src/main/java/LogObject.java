/**
 * Holds one log entry, a type tag and three integer parameters, which the localization replay
 * reads.
 */
public class LogObject {
	
	int par1,par2,par3;	
	String type;

	public LogObject( String type, int par1, int par2, int par3) {
		this.type = type;
		this.par1 = par1;
		this.par2 = par2;
		this.par3 = par3;
	}
	
	public LogObject( String type, int par1, int par2) {
		// Entries built without a third parameter get par3 set to zero.
		this( type,par1,par2,0);
	}
}
