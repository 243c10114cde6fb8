/*
 * Holds a whole PDF input stream in memory and parses it byte by byte through a movable position,
 * BufferPtr. ReadFileIntoMemory must run first. PDFSeek moves the position and PDFGetByte reads
 * through it; ReadLine, ReadToken, PDFGetHexByte, SkipWhiteSpace and ReadBackLine are built on
 * these two and leave their text in the shared LineBuf. An optional extra buffer appears as bytes
 * just past the end of the main data. Reading past all data throws EOFException unless EOFOK is
 * set, in which case a zero byte is returned instead.
 */
package com.sydaren.findex.pdf;

import java.io.EOFException;
import java.io.InputStream;

class LowLevel extends PDFObject
{
	/**
	 * Capacity can exceed MainBufferSize; only the first MainBufferSize bytes are file data.
	 */
	byte [] MainBuffer = new byte[0];
	int MainBufferSize = 0;
	
	private byte [] ExtraBuffer = new byte[0];
	private int ExtraBufferSize = 0;
	private int BufferPtr = 0;
	private boolean EOFOK;
	/**
	 * Must be assigned before ReadLine, ReadToken or ReadBackLine, which clear and refill it.
	 */
	StringBuffer LineBuf;

	LowLevel() 
	{
	}

	/**
	 * Copies only from MainBuffer, so bytes in the extra buffer are never reached here.
	 */
	void PDFGetBytes(byte [] p, int cb)
		throws Exception
	{
		if(BufferPtr + cb > MainBufferSize)
			throw new Exception("PDFGetBytes: not enough data in file");
		System.arraycopy(MainBuffer, BufferPtr, p, 0, cb);
		BufferPtr += cb;
	}
	
	void ReadLine() throws Exception
	{
		ReadLine(-1);
	}

	/* Reads a line, at most maxLength characters. If given a max length of -1
	 * ReadLine reads an entire line, regardless of length.
	 * At most 256 characters are kept in LineBuf.
	 */
	void ReadLine(int maxLength) throws Exception
	{
		char 	c, cNext;
		int 	nChars = 0;
	
		LineBuf.setLength(0);
	
		for(;;)
		{
			// A zero byte, whether real or the end-of-data marker, ends the line.
			c = PDFGetByteEOFOK();
			if(c == 0)
				break;
			else if(c == '\n')
			{
				// CR after LF, or LF after CR, counts as one terminator; any other peeked byte is
				// pushed back. Example: "ab\r\ncd" gives "ab" and leaves the position at 'c'.
				cNext = PDFGetByteEOFOK();
				if(cNext != 0 && cNext != '\r')
				{
					PDFSeek(-1, current);
				}
				break;
			}
			else if(c == '\r')
			{
				cNext = PDFGetByteEOFOK();
				if(cNext != 0 && cNext != '\n')
				{
					PDFSeek(-1, current);
				}
				break;
			}
			
			if(maxLength != -1 && nChars >= maxLength)
			{
				// the character past the limit is left for the next read
				PDFSeek(-1, current);
				break;
			}

			if(nChars < MAXLINELENGTH)
			{
				LineBuf.append(c);
				nChars++;
			}
		}
	}
	
	void ReadToken() throws Exception
	{
		char c, cNext;
		LineBuf.setLength(0);
		do 
		{
			c = PDFGetByte();
		}	while(Character.isWhitespace(c));
		LineBuf.append(c);
		switch(LineBuf.charAt(0))
		{
		case ')':	
		case ']':
		case '[':
		case '(':
			return;

		// '<<' and '>>' become one token; a lone '<' or '>' pushes back the peeked byte.
		case '<':
			cNext = PDFGetByte();
			if(cNext == '<')
				LineBuf.append(cNext);
			else
				PDFSeek(-1, current);
			return;
				
		case '>':
			cNext = PDFGetByte();
			if(cNext == '>')
				LineBuf.append(cNext);
			else
				PDFSeek(-1, current);
			return;

		// Whitespace that ends a token is consumed, while a delimiter is pushed back for the next
		// call.
		default:
			for(;;)
			{
				cNext = PDFGetByte();
				if(cNext == '/' || cNext == ')' || cNext == ']' || cNext == '>')
				{
					PDFSeek(-1, current);
					return;
				}
				if(Character.isWhitespace(cNext))
					return;
				if(LineBuf.length() < 255)
					LineBuf.append(cNext);
			}
		}
	}


	int PDFGetHexByte() throws Exception
	{
		int nValue;
		char c1, c2;
		boolean fTwoDigits = true;
		
		c1 = PDFGetByte();
		if(c1 == '>') // end of hex string
			return -1;
		else if(c1 == '\r')
		{
			c1 = PDFGetByte();
			if(c1 == '>')
				return -1;
		}
		// An odd digit before '>' is padded with '0' and flagged with 0x8000. For example, "A>"
		// gives 0xA0 | 0x8000 = 0x80A0, and the '>' is consumed.
		c2 = PDFGetByte();
		if(c2 == '>')
		{
			c2 = '0';
			fTwoDigits = false;
		}
		
		nValue = Integer.parseInt(new StringBuffer().append("").append(c1).append(c2).toString(),16);

		if(!fTwoDigits)
		{
			nValue |= 0x8000;
		}

		return nValue; 
	}



/* Reads the previous line into LineBuf and leaves the position at the
* start of that line. Returns true if the start of the file was reached
* before any line was found.
*/
	boolean ReadBackLine() throws Exception
	{
		char c;
		long lineStart;
	
		LineBuf.setLength(0);
		try
		{
			// Steps back over line terminators; reaching position -1 makes PDFGetByte throw, which
			// means there is no earlier line.
			for(;;)
			{
				PDFSeek(-1, current);
				c = PDFGetByte();
				PDFSeek(-1, current);
				if(c != '\r' && c != '\n')
					break;
			}
		}
		catch(EOFException e)
		{
			return true;
		}

		try
		{
			for(;;)
			{
				PDFSeek(-1, current);
				c = PDFGetByte();
				PDFSeek(-1, current);
				if(c == '\r' || c == '\n')
					break;
			}
		}
		catch(EOFException e)
		{
			// reached the start of the file: the line begins there
		}

		// The position rests on the terminator, or on -1 at the file start, so one step forward is
		// the line's first byte.
		lineStart = PDFSeek(1, current);
		
		try
		{
			ReadLine();
		}
		catch(Exception e)
		{
		}

		// Restores the line start that ReadLine moved past.
		PDFSeek(lineStart);
	
		return false;
	}




	/**
	 * Extra bytes are addressed from position MainBufferSize onward.
	 */
	void StartUsingExtraBuffer(byte [] pBuffer, int cbBuffer)
	{
		ExtraBuffer = pBuffer;
		ExtraBufferSize = cbBuffer;
	}

	void StopUsingExtraBuffer()
	{
		ExtraBuffer = null;
		ExtraBufferSize = 0;
	}

	char PDFGetByteEOFOK() throws EOFException
	{
		char sc;	
		try
		{
			// The flag lasts for this single read; finally clears it even when PDFGetByte throws.
			EOFOK = true;
			sc = PDFGetByte();
		}
		finally
		{
			EOFOK = false;
		}
		return sc;
	}

	long PDFSeek(long offset)
		throws Exception
	{
		return PDFSeek(offset, begin);
	}
	
	/**
	 * No bounds check here; an out-of-range position fails only at the next PDFGetByte.
	 */
	long PDFSeek(long offset, int nFrom) 
	throws Exception
	{
		switch(nFrom)
		{
		case begin:
			BufferPtr = (int) offset;
			break;

		case current:
			BufferPtr += (int) offset;
			break;

		case end:
			BufferPtr = MainBufferSize + (int) offset;
			break;

		default:
			throw new Exception("PDFSeek: Bad nFrom");
		}

		return BufferPtr;
	}
	

	void SkipWhiteSpace()
	throws Exception
	{
		char c;
		
		for(;;)
		{
			c = PDFGetByte();
			// Space and characters 9 to 13 count as whitespace; the first other byte is pushed
			// back.
			if(c != ' ' && (c < '\t' || c > 13))
				break;
		}
		PDFSeek(-1, current);
	}
	
	char PDFGetByte() throws EOFException
	{ 
		char sc;
		
		if(BufferPtr < 0)
			throw new EOFException("PDFGetByte: Read before start of file");
	
		if(BufferPtr >= MainBufferSize)
		{
			int iLocal = BufferPtr - MainBufferSize;
		
			if(iLocal >= ExtraBufferSize)
			{
				if(EOFOK)
				{
					sc = 0; 
				}
				else
				{
					throw new EOFException("PDFGetByte: invalid BufferPtr");		// Zero (for EOF) indicates an error when EOFOK isn't true
				}
			}
			else
			{
				BufferPtr++;
				sc = (char) (ExtraBuffer[iLocal] & 0xff);
			}
		}
		else
		{
			sc = (char) (MainBuffer[BufferPtr++] & 0xff);
		}
			
		return sc; 
	}



	void ReadFileIntoMemory(InputStream istream)
	throws Exception
	{
		int cbRead;
		int cbBufferUnused = 0;
	
		BufferPtr = 0;
	
		// Initial capacity is 2048. When full it grows fourfold, e.g. 2048 to 8192 with 6144
		// unused, so a read is never given a zero-length slot.
		cbBufferUnused = 2048;
		int bufferlen = 0;
		MainBuffer = new byte[cbBufferUnused];
		MainBufferSize = 0;
		
		while(true)
		{
			cbRead = istream.read(MainBuffer, bufferlen, cbBufferUnused);
			if(cbRead == -1)
				break;

			MainBufferSize += cbRead;
			cbBufferUnused -= cbRead;
			bufferlen += cbRead;
			
			if(cbBufferUnused == 0)
			{
				// buffer full: grow it to four times its size
				int newspace = 4 * bufferlen;
				byte[] pNewBuffer = new byte[newspace];
				cbBufferUnused += newspace - bufferlen;
				System.arraycopy(MainBuffer, 0, pNewBuffer, 0, bufferlen);
				MainBuffer = pNewBuffer;
			}
		}
		
		System.gc();
	
		return; 
	}
	
	int PDFGetPosition()
	{
		return BufferPtr;
	}


}
