/*
 * Background playback loop that wakes every 100 ms, copies the play, fast-forward and rewind flags
 * under AIBOVision's flag lock, and steps through recorded frames in AIBOVision.dbin one frame of
 * frameSize bytes at a time. Each frame read is rendered by the raw renderer and every enabled
 * monitor unless freezeFlag is set. draw does the same for the current live buffer; setFrameSize
 * or reset must size buffer before playback reads into it.
 */
import java.io.IOException;

public class ScreenUpdater extends Thread
{
	private long timeCount = 0;
	private AIBOVision aibo;
	/**
	 * Static, so one frame size is shared by every instance.
	 */
	private static int frameSize;
	private boolean playFlag;
	private boolean ffFlag;
	private boolean rewindFlag;
	private byte[] buffer;
	private Object lock;
	
	
	
	private void readFlags() {
		synchronized (lock) {
			playFlag = AIBOVision.playFlag;
			ffFlag = AIBOVision.ffFlag;
			rewindFlag = AIBOVision.rewindFlag;
		}
	}

	public void run()
	{
		while (true) {
			try {
				sleep(100);
			} catch (InterruptedException e) {}
			
			++timeCount;
			
			readFlags();
			try {
				// Play advances one frame every tenth tick, about once a second; fast forward
				// advances every tick.
				if ((playFlag && (timeCount%10 == 0)) || (ffFlag)) {
					// Reads only when a whole frame remains, so a partial tail is never shown.
					if ((AIBOVision.dbin.length() - AIBOVision.dbin.getFilePointer()) >= frameSize) {
						AIBOVision.dbin.read(buffer);
						// A frozen display still moves the file position.
						if (!AIBOVision.freezeFlag) {
							aibo.raw.render(buffer);
							aibo.rawDisp.draw(aibo.raw.getImage());
							for (int i = 0; i < 5; ++i) {
								if (aibo.monitorDisp[i].isEnabled()) {
									aibo.monitor[i].render(buffer);
									aibo.monitorDisp[i].draw(aibo.monitor[i].getImage());
								}
							}
						}
					}
				} else if (rewindFlag) {
					if (AIBOVision.dbin.getFilePointer() != 0) {
						// Backs up one frame, reads it, then backs up again so the pointer rests
						// at the start of the frame just shown and the next rewind tick reaches
						// the one before it.
						AIBOVision.dbin.seek(AIBOVision.dbin.getFilePointer() - frameSize);
						AIBOVision.dbin.read(buffer);
						AIBOVision.dbin.seek(AIBOVision.dbin.getFilePointer() - frameSize);
						if (!AIBOVision.freezeFlag) {
							aibo.raw.render(buffer);
							aibo.rawDisp.draw(aibo.raw.getImage());
							for (int i = 0; i < 5; ++i) {
								if (aibo.monitorDisp[i].isEnabled()) {
									aibo.monitor[i].render(buffer);
									aibo.monitorDisp[i].draw(aibo.monitor[i].getImage());
								}
							}
						}
					}
				}				
			} catch (IOException e) {	}
		}
	}
	

	public void draw() {
		if (AIBOVision.connected && !AIBOVision.freezeFlag) {
			aibo.raw.render(AIBOVision.buff[AIBOVision.bufCounter]);
			aibo.rawDisp.draw(aibo.raw.getImage());
			for (int i = 0; i < 5; ++i) {
				if (aibo.monitorDisp[i].isEnabled()) {
					aibo.monitor[i].render(AIBOVision.buff[AIBOVision.bufCounter]);
					aibo.monitorDisp[i].draw(aibo.monitor[i].getImage());
				}
			}
		} else {
			return;
		}
	}
	
	
	public void reset() {
		synchronized (lock) {
			try {
				AIBOVision.dbin.seek(0);
			} catch (IOException e) { }
			buffer = new byte[frameSize];
		}
	}
	
	
	public void setFrameSize(int size) {
		frameSize = size;
		buffer = new byte[frameSize];
	}
	
	
	
	public ScreenUpdater(AIBOVision parent)
	{
		aibo = parent;
		lock = AIBOVision.flagLock;
	}

}
