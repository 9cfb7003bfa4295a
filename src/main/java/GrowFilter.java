/**
 * Passes byte arrays to a native filter, whose code lives in the GrowFilter library loaded with
 * the class.
 */
public class GrowFilter
{

   public native byte[] filter(byte[] data);

   static
   {
      System.loadLibrary("GrowFilter");
   }
}
