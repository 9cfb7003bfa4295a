import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Replays a localization log through the localization algorithm and sends
 * the result of every step to a client connected on the given port.
 * Takes the path of the log file and optionally a port (default 5000).
 * Each log entry holds a type and three ints: par1 par2 par3.
 * Angles in the log are given in thousandths of a radian.
 */

public class LocalizationTest {
	
	
	// Size of the packet sent to the localization Server
	static final int LOC_PACKET_SIZE = 32;
	
	// Logged Object type that doesn't have an associated marker ID
	// (i.e. an object that doesn't have NON-Zero par3)

	static final int NOT_A_MARKER = 10;
		
	static final float fieldLength = 4500; 
	static final float fieldWidth = 3000;
	
	/**
	 * Six markers indexed by ID 0 to 5: x is -1500 or 1500, y is -2250, 0 or 2250. NOT_A_MARKER
	 * (10) lies outside them.
	 */
	static final float[] MWX = { -fieldLength/3f, fieldLength/3f, -fieldLength/3f, fieldLength/3f, -fieldLength/3f, fieldLength/3f };
	static final float[] MWY = { -fieldLength/2f, -fieldLength/2f, 0, 0, fieldLength/2f, fieldLength/2f };
	
	
	
	
	// Filter data
	
	static double PX[] = new double[2];
	static double PY[] = new double[2];
	/**
	 * Marker noise: standard deviation 0.15 of range along the marker direction, floored at 100;
	 * 1.1 of range across it, floored at 110/0.15, about 733.3.
	 */
	static final double MSp = 0.15, MSpMin = 100;
	static final double MSo = 1.1, MSoMin = 110 / 0.15;
	static final double MSa = Math.PI/18;
	static final double OSp = .8, OSo = .5, OSa = .8;
	/**
	 * Initial uncertainty of an absolute fix: position standard deviation 0.2 of the distance to
	 * the marker, heading PI/4.
	 */
	static final double MInit = .2, MInitA = Math.PI/4;
	static double PTH, PTHm, XTHm, XTH, QTH, RTH, KTH, ZTH;
	static Matrix P = new Matrix( 0); 
	static Matrix Pm = new Matrix( 0); 
	static Matrix Q = new Matrix( 0); 
	static Matrix R = new Matrix( 0); 
	static Matrix K = new Matrix( 0);
	static Matrix I = new Matrix( 1); 
	static Matrix L = new Matrix( 0);
	static Matrix T = new Matrix( 0);
	static Matrix B = new Matrix( 0);
	static Matrix U = new Matrix( 2);
	static Matrix Xm = new Matrix( 2);
	static Matrix X = new Matrix( 2);
	static Matrix Z = new Matrix( 2);
	static final int PREDICT = 0, CORRECT = 1, UNINITIALIZED = 100;
	static int MID;
	/**
	 * UNINITIALIZED means no first marker has been seen yet.
	 */
	static int oldMID = UNINITIALIZED; // MID at k-1
	static double rDY,rDX,rDTH; // Accumulated displacement

	static double rWX,rWY,rWTH; // World position being used by Application layer at time k
	
	

	/**
	 * Fills locRet with one shot per log entry, in log order: absolute localization until two
	 * markers give a fix, then the filter.
	 */
	private static void logReplayAlg(Vector locRet, Vector log) {
		
		int state = PREDICT;
		int iterations = 0;
		int logSize = log.size();
		// Locate robot until marker is found
		
		
		for (iterations = 0; iterations < logSize; iterations++) {
			if(absoluteLocalization((LogObject)log.elementAt( iterations), locRet) == true){
				break;
			}
		}
		// Skips the entry that completed the absolute fix, as it already has its shot. With no
		// fix, iterations passes logSize and the loop below does not run.
		iterations++;
		while(iterations < logSize) { // alternates predict and correct steps

			try {
				iterations = relativeLocalization(iterations,log,locRet,state);
			} catch (Exception e) {
				// A failed step still adds one shot, so the pairing in main stays aligned.
				e.printStackTrace();
				// skip the entry, keeping one shot for each entry
				LocalizationShot skipped = new LocalizationShot();
				skipped.MID = NOT_A_MARKER;
				locRet.add(skipped);
				iterations++;
			}
			// Each log entry yields exactly one shot, and main relies on this to pair locRet and
			// log by index. An entry whose type does not fit the current state is left unconsumed,
			// and the flipped state takes it next.
			state++;
			if (state > CORRECT){
				state = PREDICT;
			}
		}
		
		
		
	}
	
	/**
	 * Runs one predict or correct step and returns the index of the next entry, unchanged when the
	 * entry's type does not fit the state.
	 */
	private static int relativeLocalization(int iterations, Vector log,Vector locRet, int state) throws Exception {

		
		LogObject s = (LogObject)log.elementAt( iterations);
		
		if( state == PREDICT){ // Odometria
			if(s.type.equals("Odom")){
				double F, G, PMag, phiDm, LX, LY;

				rDTH = s.par3 / 1000.0;
				
				rDX = s.par1;
				rDY = s.par2;
				
				
								
				F = 0.8;
				G = 0.8;
								
				PMag = ( ( ( rDX * rDX ) + ( rDY * rDY ) ) ); 	// squared length of the relative displacement
				
				phiDm = Math.atan2( rDY, rDX ); // direction of the relative displacement
				
				XTHm = XTH + rDTH;

				// predicted orientation variance
				QTH = rDTH * rDTH * F * G;
												
				// QTH is (0.8 x turn)^2: a turn of 100 (0.1 rad) adds 0.0064 to the heading
				// variance.
				PTHm = PTH + QTH;

				
				//U = [rDX rDY]

				B.setElement( 0, 0, Math.cos(XTHm));
				// The rotation uses the predicted heading, which already includes this step's
				// turn.
				B.setElement( 0, 1, -Math.sin(XTHm)); // rotation from robot to world frame
				B.setElement( 1, 0, Math.sin(XTHm));
				B.setElement( 1, 1, Math.cos(XTHm));
						
				U.setElement( 0, 0, s.par1);
				U.setElement( 1, 0, s.par2);

				Xm = X.add(B.mul(U));
				rWX = Xm.getElement( 0, 0);
				rWY = Xm.getElement( 1, 0);
				rWTH = XTHm;
						
				// Q = T x L x T': displacement variances rotated into the world frame
				T.setElement( 0, 0, Math.cos( phiDm + XTHm));
				T.setElement( 0, 1, -Math.sin( phiDm + XTHm));
				T.setElement( 1, 0, Math.sin( phiDm + XTHm));
				T.setElement( 1, 1, Math.cos( phiDm + XTHm));

				// variances along and across the displacement
				LX = OSp * OSp * PMag;
				LY = OSo * OSo * PMag;

				// Standard deviations are 0.8 and 0.5 of the step length: a step (30, 40) has PMag
				// 2500, giving LX = 1600 = 40^2 and LY = 625 = 25^2.
				L.setElement( 0, 0, LX);
				L.setElement( 0, 1, 0);
				L.setElement( 1, 0, 0);
				L.setElement( 1, 1, LY);
				
				Q =  T.mul(L).mul(T.trans()) ;
				Pm = P.add( Q );
				LocalizationShot shot = new LocalizationShot();
				shot.X = Xm;
				shot.P = Pm;
				shot.TH = XTHm;
				shot.PTH = PTHm;
				shot.Mrange = 0;
				shot.localized = true;
				
				locRet.add(shot);
				iterations++;			
			}
			else{
				// A marker entry in the predict slot: the prior is carried forward, no shot is
				// added, and the entry is left for the correct step.
				Pm = P;
				Xm = X;
				XTHm = XTH;
				PTHm = PTH;
				
				rWX = Xm.getElement(0, 0);
				rWY = Xm.getElement(1, 0);
				rWTH = XTHm;
				// since there is no measurement, P , Xm and XTHm are
				// the same as Prior values
			}
		}else{//atualiza Mapa
			
			if (!s.type.equals("Odom")){
				// par3 indexes MWX and MWY, so it must be 0 to 5; any other value throws and
				// logReplayAlg records the entry as skipped.
				MID = s.par3;
				// measurement standard deviations along and across the marker direction
				double DistRel = s.par1;
				float Rx = (float) (DistRel * MSp);

				// Standard deviations grow with range but are floored: range 500 gives Rx = 100
				// (not 75) and Ry about 733.3 (not 550); range 1000 gives 150 and 1100.
				if (Rx<MSpMin) Rx = (float) MSpMin;

				float Ry = (float) (DistRel * MSo);

				if (Ry<MSoMin) Ry = (float) MSoMin;
				
				// direction from the marker to the predicted position
				double phiRel = Math.atan2( Xm.getElement(1, 0)-MWY[MID], Xm.getElement(0, 0)-MWX[MID]);

				// measured position: at the measured distance from the marker
				Z.setElement(0, 0, (MWX[MID]+ (DistRel * Math.cos(phiRel))));
				Z.setElement(1, 0, (MWY[MID]+ (DistRel * Math.sin(phiRel))));
				
				
				// rotation from the marker direction to the world frame
				T.setElement( 0, 0, Math.cos(phiRel));
				T.setElement( 0, 1, -Math.sin(phiRel));
				T.setElement( 1, 0, Math.sin(phiRel));
				T.setElement( 1, 1, Math.cos(phiRel));

				L.setElement( 0, 0, Rx*Rx);
				L.setElement( 0, 1, 0);
				L.setElement( 1, 0, 0);
				L.setElement( 1, 1, Ry*Ry);
	
				// measurement covariance R = T x L x T'
				R = T.mul(L).mul(T.trans()) ;
	
				// Kalman gain K = Pm.(Pm+R)^-1
				K = Pm.mul((Pm.add(R)).inv());

				// P = (I-K)Pm
				X = Xm.add(K.mul(Z.sub(Xm)));
				P = I.sub(K).mul(Pm);
				
				
				rWX = X.getElement(0, 0);
				rWY = X.getElement(1, 0);
				
				//Orientaçao
				double Rth  = ( Math.PI/2 + Math.atan2( X.getElement(1, 0)-MWY[MID], X.getElement(0, 0)-MWX[MID]) ) - ( s.par2 / 1000.0 );
	
				RTH = MSa * MSa; // (10 degrees)^2 in radians
				
				// The first correct step has PTHm at least (PI/4)^2 = 0.617 against RTH = 0.0305,
				// so KTH is about 0.95 and the first heading fix is taken almost whole.
				KTH = PTHm / (PTHm+RTH);
				
				PTH = (1-KTH) * PTHm;
			
				// Heading implied by the marker: PI/2 plus the world direction from marker to
				// corrected position, minus the logged bearing in thousandths of a radian.
				ZTH =  Rth;
				// Brings the measurement within PI of the prediction before blending: XTHm = -3.0
				// and ZTH = 3.1 give ZTH = -3.18, a step of -0.18 instead of 6.1.
				double deltaTH = ZTH - XTHm;
				if( deltaTH > Math.PI ) {
					// superior
					ZTH -= 2*Math.PI;
				}
				else if( -deltaTH > Math.PI ){
					XTHm -= 2*Math.PI;
					// inferior
				}

				
				XTH = (XTHm+KTH * ( ZTH - XTHm ));
				
				rWTH = XTH;
				
				LocalizationShot shot = new LocalizationShot();
				shot.X = X;
				shot.P = P;
				shot.R = R;
				shot.TH = XTH;
				shot.PTH = PTH;
				shot.measuredPos = new Matrix(Z);
				shot.MID = MID;
				shot.Mrange = s.par1;
				double Mvar = s.par1 * MSp;
				if(Mvar < MSpMin){
					Mvar = MSpMin;
				}
				shot.Mvar = Mvar * Mvar;
				
				shot.localized = true;
				
				locRet.add(shot);
				iterations++;

			}
			else{
				// An odometry entry in the correct slot: no update and no shot; the next predict
				// step consumes this entry.
				P = Pm;
				X = Xm;
				XTH = XTHm;
				PTH = PTHm;
				
				rWX = X.getElement(0, 0);
				rWY = X.getElement(1, 0);
				rWTH = XTH;
				
				// since there is no measurement nor Map info,
				// P , X and XTH are the same as Prior values

			}
			
		}
		return iterations;
	}
	/**
	 * Returns true only once a fix is made; every call adds one shot.
	 */
	private static boolean absoluteLocalization(LogObject s, Vector locRet) {
		// Computes the absolute pose from two different markers seen
		// while the robot barely moved; odometry in between is accumulated.
		
		// nao eh odometria
		if (!s.type.equals("Odom")){
			if (oldMID == UNINITIALIZED){
				// first marker: store its position relative to the robot
				PX[0] = -s.par1*Math.sin(s.par2/1000.0);
				PY[0] = s.par1*Math.cos(s.par2/1000.0);

				oldMID = s.par3;
				rDY = rDX = rDTH = 0;

				// Reseta o metodo
								
				LocalizationShot shot = new LocalizationShot();
				shot.localized = false;
				shot.MID = oldMID;
				shot.Mrange = s.par1;
				double Mvar = s.par1 * MSp;
				if(Mvar < MSpMin){
					Mvar = MSpMin;
				}
				shot.Mvar = Mvar * Mvar;
				locRet.add(shot);
				
				return false;
				
							
			}else if (oldMID == s.par3){
				// same marker again: restart from this reading
				PX[0] = -s.par1*Math.sin(s.par2/1000.0);
				PY[0] = s.par1*Math.cos(s.par2/1000.0);

				rDY = rDX = rDTH = 0;

				LocalizationShot shot = new LocalizationShot();
				shot.localized = false;
				shot.MID = oldMID;
				shot.Mrange = s.par1;
				double Mvar = s.par1 * MSp;
				if(Mvar < MSpMin){
					Mvar = MSpMin;
				}
				shot.Mvar = Mvar * Mvar;
				locRet.add(shot);
				
				return false;
			}else{
				// moved less than 100 since the previous marker
				if(Math.sqrt(rDX*rDX + rDY*rDY) < 100 &&
				// and turned less than 20 degrees
				Math.abs(rDTH) <  Math.PI/9){						
					PX[1] = -s.par1*Math.sin(s.par2/1000.0);
					PY[1] = s.par1*Math.cos(s.par2/1000.0);
					int m0 = oldMID; 
					int m1 = s.par3;
					double a0 = PX[0], b0 = PX[1], a1 = PY[0], b1 = PY[1];
					double c0 = MWX[m0], c1 = MWY[m0], d0 = MWX[m1], d1 = MWY[m1];
					
					// solve u * [cos; sin] = w for the rotation between robot and world
					Matrix u = new Matrix( 0);
					u.setElement( 0, 0, b0-a0);
					u.setElement( 0, 1, -(b1-a1));
					u.setElement( 1, 0, b1-a1);
					u.setElement( 1, 1, b0-a0);	
					
					Matrix w = new Matrix( 2);
					w.setElement( 0, 0, d0-c0);
					w.setElement( 1, 0, d1-c1);
	
					Matrix r = null;
					try {
						r = u.inv().mul(w);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					double cR = r.getElement(0, 0);
					double bR = r.getElement(1, 0);
					

					// Translation that puts the second marker on its map position: marker = robot
					// + rotation x (b0, b1).
					rWX = d0-cR*b0+bR*b1;
					rWY = d1-bR*b0-cR*b1;

					// squared distance to the second marker
					double distR = (rWX-MWX[m1])*(rWX-MWX[m1])+(rWY-MWY[m1])*(rWY-MWY[m1]);

					rWTH = Math.atan2(bR, cR);
					
					// Position standard deviation is 20% of the distance to the second marker:
					// 2000 away gives Kr = 0.04 x 4000000 = 160000 = 400^2.
					double Kr = MInit * MInit * distR;
			
					P.setElement( 0, 0, Kr);
					P.setElement( 1, 0, 0);
					P.setElement( 0, 1, 0);
					P.setElement( 1, 1, Kr);

					
					// deve-se criar o X0 do filtro de kalman aqui
					X.setElement( 0, 0, rWX);
					X.setElement( 1, 0, rWY);
					
					PTH = MInitA * MInitA;
					XTH = rWTH;
	
					LocalizationShot shot = new LocalizationShot();
					shot.X = X;
					shot.P = P;
					// A localized marker shot must carry R and measuredPos, since main reads both
					// when writing part 2 of the packet.
					shot.measuredPos = new Matrix(2);
					shot.R = new Matrix(0);
					shot.TH = XTH;
					shot.PTH = PTH;
					shot.MID = m1;
					shot.Mrange = s.par1;
					double Mvar = s.par1 * MSp;
					if(Mvar < MSpMin){
						Mvar = MSpMin;
					}
					shot.Mvar = Mvar * Mvar;
					shot.localized = true;
					locRet.add(shot);
					return true;
				}else {
					PX[0] = -s.par1*Math.sin(s.par2/1000.0);
					PY[0] = s.par1*Math.cos(s.par2/1000.0);

					oldMID = s.par3;
					rDY = rDX = rDTH = 0;

										
					LocalizationShot shot = new LocalizationShot();
					shot.localized = false;
					shot.MID = oldMID;
					shot.Mrange = s.par1;
					double Mvar = s.par1 * MSp;
					if(Mvar < MSpMin){
						Mvar = MSpMin;
					}
					shot.Mvar = Mvar * Mvar;
					
					locRet.add(shot);
					return false;
				}			
			}
		}else {
				// accumulate the displacement since the last marker
				rDX += Math.abs(s.par1);
				rDY += Math.abs(s.par2);
				rDTH += s.par3 / 1000.0;
				locRet.add(new LocalizationShot());
		}
		return false;
	}
	
	
	
	
	
	/**
	 * The server socket is bound before the log is read, so a busy port exits with status 1 first.
	 */
	public static void main( String[] args) throws Exception {
		
		int port = 5000;
		String logPath = null;
		
		// CHECK FOR INPUT
		if(args.length == 2 ){
			logPath = args[0];
			port = Integer.parseInt(args[1]);
		}
		else if(args.length == 1){
			logPath = args[0];
			System.out.println("Sintax: LocalizationTest < file path> [<port>]");
			System.out.println("Resorting to default port: 5000");
		}
		else{
			System.out.println("Error - Must specify a file path!");
			System.out.println("Sintax: LocalizationTest < file path> [<port>]");
			System.exit(0);
		}
		
		ServerSocket  clientListen = null;
		try {
			clientListen = new ServerSocket(port);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		
		FileInputStream inp = new FileInputStream(logPath);
		LogParser logP = new LogParser(inp);
		// Vector to hold the Log file content
		Vector log = logP.parse();
		
		Vector locRet = new Vector(); // hold localization output
		logReplayAlg(locRet,log);
		inp.close();
		
		// The whole log is replayed before a client is accepted; then one 128-byte packet per
		// entry goes out every 100 ms.
		Socket client = clientListen.accept();
		for(int i = 0; i < locRet.size(); i++) {
			
			LocalizationShot shot;
			LogObject s;
			shot = (LocalizationShot) locRet.elementAt(i);
			s = (LogObject)log.elementAt(i);
			try{
				Thread.sleep( 100);
			}catch( InterruptedException ie) {
			}			
			InputStream iStream = client.getInputStream();
			OutputStream oStream = client.getOutputStream();
			
			ByteArrayOutputStream bOutS = new ByteArrayOutputStream(4*LOC_PACKET_SIZE);
			
			DataOutputStream dOutS = new DataOutputStream( bOutS);
			DataInputStream dInS = new DataInputStream( iStream);
			
			
			// Construct the packet to be sent to the client
			if(shot.localized == true){ // position estimate available
				dOutS.writeInt(1); // state 
				dOutS.writeInt((int)shot.P.getElement(0, 0));
				dOutS.writeInt((int)shot.P.getElement(0, 1));
				dOutS.writeInt((int)shot.P.getElement(1, 0));
				dOutS.writeInt((int)shot.P.getElement(1, 1));
				dOutS.writeInt((int)shot.X.getElement(0, 0));
				dOutS.writeInt((int)shot.X.getElement(1, 0));
				// Angles are sent in thousandths of a radian, like the log; the int casts
				// truncate.
				dOutS.writeInt((int)(shot.TH*1000));
				dOutS.writeInt((int)(shot.PTH*1000));
				
				// Construct 2nd part of the packet with the Measurement info
				
				if(s.type.equals("Odom")){
					dOutS.writeInt(NOT_A_MARKER);
					dOutS.writeInt(0);
					dOutS.writeInt(0);
					dOutS.writeInt(0);
					dOutS.writeInt(0);
					dOutS.writeInt(0);
					dOutS.writeInt(0);
					dOutS.writeInt(0);
					dOutS.writeInt(0);
					dOutS.writeInt(0);
				}
				else{
					dOutS.writeInt(shot.MID);
					dOutS.writeInt((int)shot.Mrange);
					dOutS.writeInt(s.par2);
					dOutS.writeInt((int)shot.Mvar);
					dOutS.writeInt((int)shot.R.getElement(0, 0));
					dOutS.writeInt((int)shot.R.getElement(0, 1));
					dOutS.writeInt((int)shot.R.getElement(1, 0));
					dOutS.writeInt((int)shot.R.getElement(1, 1));
					dOutS.writeInt((int)shot.measuredPos.getElement(0, 0));
					dOutS.writeInt((int)shot.measuredPos.getElement(1, 0));

				}
				
			
				// Creates a dummy OSPM packet...
				
				dOutS.writeInt(NOT_A_MARKER);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
			
				
				// Construct 4th part...
				if(s.type.equals("Odom")){
					dOutS.writeInt(s.par1);
					dOutS.writeInt(s.par2);
					dOutS.writeInt(s.par3);
				}
				else{
					dOutS.writeInt(0);
					dOutS.writeInt(0);
					dOutS.writeInt(0);
				}
			}
			else{ // ONLY odometry and measurement available

				// Construct 1st part of packet
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				
				// Construct 2nd part
				if(!s.type.equals("Odom")){
					dOutS.writeInt(shot.MID);
					dOutS.writeInt((int)shot.Mrange);
					dOutS.writeInt(s.par2);
					dOutS.writeInt((int)shot.Mvar);
				}
				else{
					dOutS.writeInt(NOT_A_MARKER);
					dOutS.writeInt(0);
					dOutS.writeInt(0);
					dOutS.writeInt(0);

				}

				// Construct 3rd part
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
			
				
				// Create a dummy OSPM packet...
				
				dOutS.writeInt(NOT_A_MARKER);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
				dOutS.writeInt(0);
			
				// Construct 4th part...
				if(s.type.equals("Odom")){
					dOutS.writeInt(s.par1);
					dOutS.writeInt(s.par2);
					dOutS.writeInt(s.par3);
				}
				else{
					dOutS.writeInt(0);
					dOutS.writeInt(0);
					dOutS.writeInt(0);
				}
				
			}	
						
			byte[] spk = bOutS.toByteArray();	
			
			// Switch from big-endian to little-endian to be
			// processed by receiving end

			int aux_i1 = 0,aux_i2 = 0;
			// Reverses each 4-byte group in place. spk must be exactly LOC_PACKET_SIZE*4 = 128
			// bytes, so every branch above writes 32 ints.
			for(int k = 0; k < LOC_PACKET_SIZE*4; k+=4) {
				aux_i1 = spk[k];
				aux_i2 = spk[k+1];
				spk[k] = spk[k+3];
				spk[k+1] = spk[k+2];
				spk[k+2] = (byte) aux_i2;
				spk[k+3] = (byte) aux_i1;
			}
						
			// Write socket, and receive data
			oStream.write(spk,0,spk.length);	

			try{
				// Waits for a 4-byte int from the client after each packet; its value is ignored.
				dInS.readInt();
			}
			catch( IOException ie) {
				continue;
			}
		}
		
	}

}
