/**
 * Plain holder of package-visible fields with no methods, so callers set and read each field
 * directly.
 */
public class LocalizationShot
{
   boolean localized;
   Matrix  P;
   Matrix  R;
   Matrix  X;
   Matrix  measuredPos;
   double  TH;
   double  PTH;
   int     MID;
   double  Mrange;
   double  Mvar;
   Matrix  A;
   Matrix  B;
   Matrix  C;
   Matrix  D;
}
