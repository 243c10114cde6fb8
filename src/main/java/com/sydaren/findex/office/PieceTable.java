/*
 * Fixes the position table to 8-byte piece structures. After reading, it turns each structure into
 * a PieceDescriptor whose span runs from its position to the next.
 */
package com.sydaren.findex.office;

import java.io.IOException;

import org.apache.poi.poifs.filesystem.DocumentInputStream;

public class PieceTable extends PLCF
{
   PieceDescriptor pcd[];

   public PieceDescriptor GetPCD(int off)
   {
      return pcd[off];
   }

   public PieceTable(int tlcbSize)
   {
      super(tlcbSize, 8);
   }

   public void Read(DocumentInputStream dis) throws IOException,WDPException
   {
      super.Read(dis);
      pcd = new PieceDescriptor[GetStructCount()];
      for (int i=0; i<GetStructCount(); i++)
      {
         // GetFC(i+1) stays in range because the table holds one more position than structures.
         pcd[i] = new PieceDescriptor(GetStructBytes(i),GetFC(i),GetFC(i+1));
      }
   }
}
