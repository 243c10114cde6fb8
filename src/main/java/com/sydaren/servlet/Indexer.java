package com.sydaren.servlet;

import com.sydaren.findex.Findex;
import com.sydaren.findex.FullTextScanner;

import java.io.File;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

/**
 * Single worker thread that runs queued indexings one at a time. An indexing can be in Immediate
 * (waiting), Current, Recent (finished) and Scheduled at once. AllAllocatedIndexings keeps every
 * created one until the main loop purges it.
 */
class Indexer extends Thread
{
  final static long PAUSE_TIME = (60 * 1000);
  final static int PURGE_TIME = (20); // minutes
  final static int CREATION_EXPIRY_TIME = (20); // minutes to bring up results, after which they disappear
  final static int INDEX_LOCATION_UNKNOWN = 0;
  final static int INDEX_LOCATION_CURRENT = 1;
  final static int INDEX_LOCATION_IMMEDIATE = 2;
  final static int INDEX_LOCATION_RECENT = 4;
  final static int INDEX_LOCATION_SCHEDULED = 8;
  private fisServer Servlet;
  private Findex findex;

   Vector ImmediateList; /* Lock must be taken before examining or modifying */
   Vector RecentList; /* Lock must be taken before examining or modifying */
   Indexing currentIndexing;
   String currentIndexingActualFilename;
   Vector ScheduledList;
   /**
    * Guards ScheduledList and Servlet.strScheduledList together. The two are parallel: entry i of
    * one is the serialized form of entry i of the other, which removeIndexing relies on.
    */
   Object ScheduledListLock;

  Date lastScheduleCheck = new Date();
  
  private int nextFreeId = 1;
  private Vector AllAllocatedIndexings = new Vector(); // all indexings as returned to a req

  Indexing LookupById( int id )
  {
    synchronized( AllAllocatedIndexings )
    {
      int s = AllAllocatedIndexings.size();
      for (int i=0; i<s; i++)
      {
        Indexing idxg = (Indexing)AllAllocatedIndexings.elementAt( i );
        if (idxg.id == id)
          return idxg;
      }
      return null;
    }
  }
  
  Indexer( fisServer Servlet )
  {
    super("FindinSite-JS Indexer");
    this.Servlet = Servlet;
    findex = new Findex();
    ImmediateList = new Vector();
    RecentList = new Vector();
    ScheduledList = new Vector();
    ScheduledListLock = new Object();
  }

  /**
   * Compares whole elapsed minutes with seconds truncated. For example, 19 min 59 s counts as 19,
   * so it is not expired at a limit of 20.
   */
  private boolean Expired( Date firstTime, int minutes )
  {
    long first = firstTime.getTime()/1000;
    long now = (new Date()).getTime()/1000;
    if 
    (
        ((now-first)/60)
        >= 
        minutes
    )
      return true;
    return false;
  }



  /**
   * Indexer thread only; currentIndexing must be set. Run output goes to a buffer while the scan
   * runs, then the streams go back to System.out and System.err.
   */
  void index()
  {
    currentIndexing.outerr = new IndexStringOutputStream();
    currentIndexing.outerrPS = new PrintStream( currentIndexing.outerr );
    findex.SetStreams( currentIndexing.outerrPS, currentIndexing.outerrPS );
    findex.QuietMode = currentIndexing.QuietMode;
    currentIndexing.started = true;
    currentIndexing.done = false;
    currentIndexing.startTime = new Date();
    currentIndexing.Completed_PageCount = 0;
    currentIndexing.Completed_lcWordCount = 0;
    currentIndexing.rv = ReallyIndex();
    // fts is set only if ReallyIndex got as far as building the scanner. Otherwise the counts stay
    // 0 and no database switch or reload happens.
    if (currentIndexing.fts != null)
    {
      currentIndexing.Completed_PageCount = currentIndexing.fts.m_PageCount;
      currentIndexing.Completed_lcWordCount = currentIndexing.fts.m_lcwords.size();
      currentIndexing.fts = null;
    
      if (currentIndexing.SetAsCurrentDb)
      {
        // lets do everything necessary to set this as the current database!
        Subset sub = Servlet.mainIndex.Subset( 0 );
        // With no first subset a new one is added; otherwise the first subset is pointed at the
        // new file.
        if (sub == null)
        {
          Servlet.mainIndex.AddSubset(
              currentIndexing.SaveAsFile, null, true, null );
        }
        else
        {
          // match this up with the HTML selection form
          sub.given_URLNoExt = currentIndexing.SaveAsFile;
          sub.given_BaseUrl0 = null;
          sub.given_Selected = true;
        }
        currentIndexing.outerrPS.println(
            "\r\n"+
            "FindinSite-JS search database set to "
            +currentIndexing.SaveAsFile );
  
        Servlet.LoadFromStoreOK = Servlet.SaveInStore( null );
        // Cleared so that a later rerun of the same indexing does not switch the database again.
        currentIndexing.SetAsCurrentDb = false;
      }
      // if we can, reload the index on the fisServlet
      // just in case we've changed it
      int c = Servlet.mainIndex.getSubsetCount();
      for (int i=0; i<c; i++)
      {
        Subset sub = Servlet.mainIndex.Subset( i );
        // Reloads once for each subset that uses the file just written.
        if (sub.given_URLNoExt != null && sub.given_URLNoExt.equals( currentIndexing.SaveAsFile ))
        {
          currentIndexing.outerrPS.println(); // don't want 'reinit' to follow
                           // immediately on end of last line of index output
          Request truereq = new Request( Servlet, Servlet.mainIndex, null, null );
          if (Servlet.reinit( Servlet.mainIndex, truereq ))
            currentIndexing.outerrPS.println( "Servlet search databases reloaded: "
                +Servlet.mainIndex.ActualIndexNames );
          else
            currentIndexing.outerrPS.println( "Servlet search databases NOT reloaded: "
                +Servlet.mainIndex.ActualIndexNames );
        }
      }

    }
    currentIndexing.started = false;
    currentIndexing.done = true;
    currentIndexing.endTime = new Date();
    // Output is captured before the stream is dropped; later readers use outerrString.
    currentIndexing.outerrString = currentIndexing.outerr.GetBuffer();
    currentIndexing.outerr = null; // Gc now
    currentIndexing.outerrPS = null; // Gc now
    findex.SetStreams( System.out, System.err );

    synchronized( RecentList )
    {
      if (!RecentList.contains( currentIndexing ))
        RecentList.addElement( currentIndexing );
    }
    
    // see if we need to email somebody the results
    if 
    (
        Servlet.EmailToAddress != null
        &&
        Servlet.EmailToAddress.length() > 0
    )
    {
      Date dNow = new Date( );
      String subject = fisServer.AppName+" "+fisServer.Version+": Indexing "
          + currentIndexingActualFilename +
          " completed " + dNow.toString();
      String body = "Indexing completed: "+currentIndexing.id+". "
          +currentIndexingActualFilename+"\r\n";
      if (Servlet.ServletURLEncoded != null)
        body += "Indexing URL: "+Servlet.ServletURLEncoded+"?config=now&tab=indexing\r\n";
      body += "Result: "+Findex.InterpretErrorCode( currentIndexing.rv )+"\r\n";
      body += "Files: "+currentIndexing.Completed_PageCount+"\r\n";
      body += "Words: "+currentIndexing.Completed_lcWordCount+"\r\n";
      body += "Run output:\r\n";
      body += currentIndexing.outerrString+"\r\n";
      String em = Servlet.SendEmail( Servlet.EmailToAddress, subject, body );
      if (currentIndexing.outerrString != null)
      {
        currentIndexing.outerrString += "\r\n";
        // A null result from SendEmail means the email was sent.
        if (em == null)
          currentIndexing.outerrString +=
              "Results email sent to "+Servlet.EmailToAddress
              +" OK.";
        else
          currentIndexing.outerrString +=
              "Results email send to "+Servlet.EmailToAddress
              +" failed: "
              +em;
      }
    }
    // From here getIndexingLocations no longer reports this indexing as current.
    currentIndexing = null;
  }

  // happens in the thread's context
  private void DoMainLoop() throws InterruptedException
  {
    // When false, the next pass skips the one-minute wait so queued or just-due items start at
    // once.
    boolean fDoneWait = true;
    
    while (true) 
    {
      currentIndexing = null;
      synchronized( ImmediateList )
      {
        if (fDoneWait)
          ImmediateList.wait( PAUSE_TIME );
        fDoneWait = true;
        // wait on this queue, so that we notice
        // changes in it ASAP
        if (ImmediateList.size() > 0)
        {
          currentIndexing = (Indexing)ImmediateList.remove( 0 );
          fDoneWait = false;
        }
      }
      if (currentIndexing != null)
      {
        index();
        // Goes straight round to the queue again, so schedule checks and purges wait until the
        // queue is empty.
        continue;
      }
    
      // OK, did we get to the point where there was some hour-level
      // difference that justifys running the scheduled scanner ?
    
      Date dtNow = new Date();
      synchronized( ScheduledListLock )
      {
        int s = ScheduledList.size();

        for (int i=0; i<s; i++)
        {
          Indexing tScheduled = (Indexing)ScheduledList.elementAt( i );
          if (ScheduledItemNowDue( tScheduled, dtNow ))
          {
            // Takes the ImmediateList lock while ScheduledListLock is held.
            AskToRunNow( tScheduled );
            // need to go round again, for this scheduled item
            fDoneWait = false;
          }
        }
      }
      // Updated only after every item is tested, so all items see the same hour tick.
      lastScheduleCheck = dtNow;

      // inspect the recent queue - clean out old timers
      synchronized( RecentList )
      {
        int s = RecentList.size();
        for (int i=0; i<s; i++)
        {
          Indexing idxg = (Indexing)RecentList.elementAt( i );
          if (Expired( idxg.endTime, PURGE_TIME ))
          {
            RecentList.removeElement( idxg );
            // At most one expired entry is removed per loop pass. Others go on later passes, about
            // one per minute.
            break;
          }
        }
      }

      // purge indexings that are no longer referenced anywhere
      synchronized( AllAllocatedIndexings )
      {
        int s = AllAllocatedIndexings.size();
        for (int i=0; i<s; i++)
        {
          Indexing idxg = (Indexing)AllAllocatedIndexings.elementAt( i );
          if (
              currentIndexing == null || !currentIndexing.equals( idxg )
          )
          {
            boolean bInScheduled = true;
            synchronized( ScheduledListLock )
            {
              bInScheduled = ScheduledList.contains( idxg );
            }
            if (!bInScheduled)
            {
              boolean bInImmediate = true;
              synchronized( ImmediateList )
              {
                bInImmediate = ImmediateList.contains( idxg );
              }
              if (!bInImmediate)
              {
                boolean bInRecent = true;
                synchronized( RecentList )
                {
                  bInRecent = RecentList.contains( idxg );
                }
                if (!bInRecent)
                {
                  // OK now. Is it really too old?
                  // (Can be not too old, if user did not hit 'View' at last moment
                  //
                  if ((idxg.EditCreateTime == null)
                      || Expired( idxg.EditCreateTime, Indexer.CREATION_EXPIRY_TIME ))
                  {
                    Servlet.log( "Indexer: Indexing dereferenced: " + idxg );
                    // Step back after removing so the element that shifted into slot i is not
                    // skipped.
                    AllAllocatedIndexings.removeElementAt( i );
                    i -= 1;
                    s -= 1;
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns the OR of every location flag that applies, e.g. RECENT|SCHEDULED = 12. Current is
   * matched by id; the lists use equals.
   */
  int getIndexingLocations( Indexing idxg )
  {
    // run through all SYNCS and see if we can find this fellow
    int iLoc = INDEX_LOCATION_UNKNOWN;
    if (null == idxg)
      return iLoc;
    // Local copy, since the indexer thread can set currentIndexing to null between the test and
    // the use.
    Indexing current = currentIndexing;
    if (current != null)
      if (current.id == idxg.id)
        iLoc |= INDEX_LOCATION_CURRENT;

    synchronized( ImmediateList )
    {
      if (ImmediateList.contains( idxg ))
        iLoc |= INDEX_LOCATION_IMMEDIATE;
    }
    synchronized( RecentList )
    {
      if (RecentList.contains( idxg ))
        iLoc |= INDEX_LOCATION_RECENT;
    }
    synchronized( ScheduledListLock )
    {
      if (ScheduledList.contains( idxg ))
        iLoc |= INDEX_LOCATION_SCHEDULED;
    }
    return iLoc;
  }

  
  int GetScheduledRebuildCount( ServletIndex index )
  {
    int iQty = 0;
    
    // count the subsets of this index that have a scheduled rebuild
    synchronized( ScheduledListLock )
    {
      int s = ScheduledList.size();
      int c = index.getSubsetCount();
      for (int i=0; i<c; i++)
      {
        Subset sub = index.Subset( i );
        String f = sub.given_URLNoExt;
        if (f != null)
        {
          for (int j=0; j<s; j++)
          {
            Indexing tS = (Indexing)ScheduledList.elementAt( j );
            if (tS.SaveAsFile.equals( f ))
            {
              iQty += 1;
              // Each subset counts at most once, however many scheduled items share its file.
              break;
            }
          }
        }
      }
    }
    
    return iQty;
  }

  /**
   * Removes the indexing from Recent so it is not listed as both finished and waiting, then wakes
   * the indexer thread.
   */
  void AskToRunNow( Indexing idxg )
  {
    // reset the state left by any previous run
    idxg.ResetRunState();
    
    // move it from recent to Immediate
    synchronized( RecentList )
    {
      RecentList.removeElement( idxg );
    }
    
    synchronized( ImmediateList )
    {
      ImmediateList.addElement( idxg );
      // tell the servlet to grab and run this indexing
      ImmediateList.notifyAll();    
    }
  }


  Indexing CreateIndexing()
  {
    Indexing idx;

    idx = new Indexing();
    if (idx == null)
      return null;
    
    // Ids start at 1 and rise under the lock, so LookupById finds each one until it is purged.
    synchronized(AllAllocatedIndexings)
    {
      // assign an id
      idx.id = nextFreeId++;
      AllAllocatedIndexings.addElement( idx );
    }

    Servlet.log("Indexer: Indexing created: " + idx );
    
    return idx;
  }

  /**
   * Runs currentIndexing on this thread. It returns 2 for an unknown ScanType and 5 when anything
   * throws, with the stack trace written to the run output. Otherwise it returns the scanner's own
   * result.
   */
  int ReallyIndex()
  {
    int rv = 0;
    try
    {
      FullTextScanner fts;
      currentIndexing.SaveAsFileBase= Servlet.ServletURLPath;
      fts = new FullTextScanner( findex, currentIndexing, Servlet.ServletURLhost );
        // URL base for full results
      if (fts == null)
        return Findex.FINDEX_OUT_OF_MEMORY;
      // Published before scanning so removeIndexing on another thread can set the abort flag.
      currentIndexing.fts = fts; /* so that other threads can inspect it */
    
      fts.FileLimit = Servlet.IndexingFileLimit;
      fts.TimeLimit = Servlet.IndexingTimeLimit;
    
      currentIndexingActualFilename = currentIndexing.SaveAsFile;
    
      String BestIndex = Servlet.ChooseBestIndex( currentIndexingActualFilename );
    
      // OtherIndexName overrides the file name. Otherwise a best index without a trailing
      // underscore gets one, e.g. "site" becomes "site_".
      if (Servlet.OtherIndexName != null)
        currentIndexingActualFilename = Servlet.OtherIndexName;
      else if 
      (
          BestIndex != null && !BestIndex.endsWith( "_" )
      )
      {
        // When a new named database is created, or a new index built on an
        // old database, then the Findex index file
        // _must_ have the trailing _ underscore appended.
        currentIndexingActualFilename += '_';
      }
    
      File ffs;
    
      ffs = new File( Servlet.WorkingDirectory, currentIndexingActualFilename );
      if (ffs == null)
        return Findex.FINDEX_UNEXPECTED_EXCEPTION;
      currentIndexing.SaveAsPath = ffs.getCanonicalPath();
    
      String runString=null;
      switch (currentIndexing.ScanType)
      {
        case 0: // file
          runString = "(File:"+currentIndexing.ScanFilename+")";
          break;
        case 1: // URL
          runString = "("+currentIndexing.ScanURL+")";
          break;
        case 2: // directory
          runString = "(Dir:"+currentIndexing.ScanDirectory+")";
          break;
        default:
          return Findex.FINDEX_BAD_ARG;
      }
      Servlet.log("Indexer: Running indexing: " + currentIndexing
           + ": " + currentIndexingActualFilename + " " + runString );
      // Time to start the Indexing, on this Thread
      rv = fts.DoScanPages();
    }
    catch (Throwable t)
    {
      t.printStackTrace( currentIndexing.outerrPS );
      return Findex.FINDEX_UNEXPECTED_EXCEPTION;
    }
    return rv;
  }


  
  public void run()
  {

    Servlet.log( "Indexer thread running" );

    if (null == ImmediateList || null == RecentList || ScheduledList == null || ScheduledListLock==null)
    {
      Servlet.log("Indexer thread stopped");
      return;
    }

    synchronized( ScheduledListLock )
    {
      int s = Servlet.strScheduledList.size();
      for (int i=0; i<s; i++)
      {
        String st = (String)Servlet.strScheduledList.elementAt( i );
        Indexing idx = CreateIndexing();
        try
        {
          idx.DeSerialize( st );
          // A null EditCreateTime lets the purge drop this indexing as soon as no list holds it.
          idx.EditCreateTime = null;
          ScheduledList.addElement( idx );
        }
        catch (Exception e)
        {
          Servlet.log("Error reading index: "+e);
          // Dropped from the stored list too, so that the two lists stay parallel.
          Servlet.strScheduledList.removeElementAt( i-- );
          s--;
        }
      }
    }
    
    boolean stop = false;
    int nFailures = 0;
    while (!stop) 
    {
      try 
      {
        DoMainLoop();
      }
      catch (InterruptedException e) 
      {
        stop = true;
      } 
      catch (Throwable t)
      {
        Servlet.log("Indexer throwable "+t );
        // The count is never reset, so the tenth failure over the thread's life stops it. An
        // interrupt stops it at once.
        if (++nFailures == 10)
        {
          // give up after repeated failures
          stop = true;
        }
      }
    }
    
    Servlet.log("Indexer thread stopped");


  }


  /**
   * Due only on the first check after the local hour changes, so each item fires at most once per
   * hour even though the loop wakes every minute. Modes: 1 hourly, 2 daily, 3 weekly, 4 monthly.
   */
  private boolean ScheduledItemNowDue( Indexing s, Date now )
  {
    boolean fDidDateTick = false;
    
    if (now.getHours() != lastScheduleCheck.getHours())
      fDidDateTick = true;

    if (!fDidDateTick)
      return false;

      // see if time to run it again!
    switch( s.mode )
    {
      case Indexing.INDEX_HOURLY:
        return true;
      case Indexing.INDEX_DAILY:
        if (s.modeDailyHour == now.getHours())
          return true;
        return false;
      case Indexing.INDEX_MONTHLY:
        if (s.modeDailyHour != now.getHours())
          return false;
        
        // A weekday within dates 1 to 7 is the first such weekday of the month. A value of -1
        // turns either monthly rule off.
        if 
        (
            (s.modeMonthlyWeekday != -1)
            && (s.modeMonthlyWeekday == now.getDay())  // sunday looks like 0
            && (now.getDate() <= 7) 
        )
        {
          // the first [some day of the week] of the month
          return true;
        }
        if 
        (
            (s.modeMonthlyDay != -1)
            && (s.modeMonthlyDay == now.getDate())
        )
          return true;

        return false;
      case Indexing.INDEX_WEEKLY:
        if 
        (
            (s.modeWeeklyWeekday == now.getDay())
            &&
            (s.modeDailyHour == now.getHours())
        )
          return true;

        return false;
    }
    return false;
  }

  // called by the servlet thread only
  boolean IsSubsetInScheduled( Subset sub )
  {
    String given = sub.given_URLNoExt;
    if (given == null)
      return false;
    synchronized( ScheduledListLock )
    {
      int s = ScheduledList.size();
      for (int i=0; i<s; i++)
      {
        Indexing tS = (Indexing)ScheduledList.elementAt( i );
        if (tS.SaveAsFile.equals( given ))
          return true;
      }
    }
    return false;
  }
  

  // called by the servlet thread only
  boolean removeIndexing( Indexing idxItem, int from )
  {
    if (idxItem == null)
      return false;
    // The running indexing is not removed. The scanner is only asked to abort and finishes on the
    // indexer thread.
    if (from == INDEX_LOCATION_CURRENT)
    {
      Indexing current = currentIndexing;
      if (current == null || current.id != idxItem.id)
        return false;
      // stopping current indexer
      FullTextScanner fts = current.fts;
      if (fts != null)
        fts.m_UserAbortNow = true;
      return true;
    }
    else if (from == INDEX_LOCATION_IMMEDIATE)
    {
      synchronized( ImmediateList )
      {
        if (!ImmediateList.removeElement( idxItem ))
          return false;
        Servlet.log( "Indexer: Indexing removed by user from Immediate queue: " + idxItem );
        return true;
      }
    }
    else if (from == INDEX_LOCATION_RECENT)
    {
      synchronized( RecentList )
      {
        if (!RecentList.removeElement( idxItem ))
          return false;
        Servlet.log( "Indexer: Indexing removed by user from Recent list: " + idxItem );
        return true;
      }
    }
    else if (from == INDEX_LOCATION_SCHEDULED)
    {
      boolean fExecute = false;
      boolean bRval = false;
      synchronized( ScheduledListLock )
      {
        // update the lists _within synch block_
        if (ScheduledList.size() != Servlet.strScheduledList.size())
          return bRval;

        // find the item
        int ix = ScheduledList.indexOf( idxItem );
        if (ix == -1)
          return bRval;

        ScheduledList.removeElementAt( ix );
        Servlet.strScheduledList.removeElementAt( ix );

        fExecute = true;
        bRval = true;
        Servlet.log( "Indexer: Indexing removed by user from Scheduled list: " + idxItem );
      }
      if (fExecute)
      {
        // Saved outside the lock.
        Servlet.SaveInStore( null );
      }
      return bRval;
    }
    return false;
  }

  // adds an indexing to the schedule, if not already there,
  // and saves the schedule
  void addToSchedule( Indexing sIndexingItem )
  {
    boolean fExecute = false;

    synchronized( ScheduledListLock )
    {
      // update the lists _within synch block_
      if (!ScheduledList.contains( sIndexingItem ))
      {
        // The serialized form goes to the same position in strScheduledList, keeping the lists
        // parallel.
        ScheduledList.addElement( sIndexingItem );
        Servlet.strScheduledList.addElement( sIndexingItem.Serialized() );

        fExecute = true;
      }
    }
    if (fExecute)
    {
      Servlet.SaveInStore( null );
    }
  }
}
