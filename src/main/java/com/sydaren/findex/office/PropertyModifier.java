/*
 * Wraps a 16-bit value and extracts bit fields from it: a low flag bit, a 7-bit index and a
 * high-byte operand.
 */
package com.sydaren.findex.office;

public class PropertyModifier
{
   short data;
   public int GetOperand() { return (data & 0xFF00) >> 8; }
   public int GetRgsprmPrmIndex() { return (data & 0x00FE) >> 1; }
   public boolean IsComplex() { if ((data & 0x1) == 1) return true; else return false; }
   public int GetGrpprlIndex() { return data >> 1; }

   public PropertyModifier(short tshort)
   {
      data = tshort;
   }
}
