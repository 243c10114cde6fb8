/*
 * Handles the general settings tab of a configuration page. MakeChanges reads the submitted form
 * parameters from the request and applies them to the shared server object: the test working
 * directory, logging, result caching, the password and the licence id. It returns an HTML fragment
 * reporting each change and sets the inherited ChangesMade and AnyChangeRequest flags.
 * updateContents then fills the tab template's placeholders from the server's current state,
 * including the test outcome MakeChanges left behind. A stored licence id is never shown; the form
 * displays a run of asterisks, and submitting that mask unchanged counts as no change.
 */
package com.sydaren.servlet;

import java.io.IOException;

class ConfigGeneral extends ConfigTabHandler {
    /**
     * Set once by the constructor and shared by MakeChanges and updateContents, which both read
     * and write the same server object.
     */
    fisServer servlet;
    Config config;
    Request request;


    /*<****************************
    * Handler:ConfigGeneral::ConfigGeneral
    * 
    * This constructor just copies parameters to member variable.
    *
    ******************************>*/
    ConfigGeneral(fisServer Servlet, Config Config, Request Request, String TabName) {
        servlet=Servlet;
        config=Config;
        request=Request;
    }


    /*<****************************
    * Handler:ConfigGeneral::MakeChanges
    * 
    *
    ******************************>*/
    public String MakeChanges() {
        // AnyChangeRequest stays true when the request has no makechanges parameter. It is cleared
        // only once a makechanges value is present, and each branch that acts on a field sets it
        // again.
        ChangesMade=false;
        AnyChangeRequest=true;

        String changes="";

        String makechanges=request.getRequestParameter("makechanges");
        if (makechanges==null)
            return changes;
        AnyChangeRequest=false;

        // The removepwd value comes from the Remove password link built in updateContents.
        // config.Changed decides whether the stored and new values differ, and only then is the
        // password cleared.
        if (makechanges.equals("removepwd")) {
            AnyChangeRequest=true;
            if (changes.length()>0)
                changes+="<BR>\r\n";
            if (config.Changed(servlet.password,null)) {
                servlet.password=null;
                changes+="<B>Password changed</B>\r\n";
                ChangesMade=true;
            } else
                changes+="Password already clear";
        }

        // A removepwd request returns here, as does any value other than general, so the fields
        // below are applied only on a general form submission.
        if (!makechanges.equals("general"))
                return changes;


        // A missing or empty work field leaves the test directory untouched. A field of only
        // spaces is trimmed to null and clears it.
        String work = request.getRequestParameter("work");
        if (work!=null && work.length()>0) {
            work=work.trim();
            if (work.length() == 0)
                work = null;
            if (config.Changed(servlet.WorkingDirectoryTestParam, work)) {
                AnyChangeRequest=true;
                servlet.WorkingDirectoryTestParam=work;
                // Reset before the attempt so that any failure below, including an exception,
                // leaves the directory reported as unusable.
                servlet.LoadFromStore2OK=false;
                if (changes.length()>0)
                    changes+="<BR>\r\n";
                if (work==null)
                    changes+="<B>Test working directory field cleared</B>\r\n";
                else {
                    servlet. LoadFromStore2OK=false;
                    // Try changing the working directory
                    try {
                    servlet.strTestWorkingDirectory = null;
                    // Resolves the directory, saves the settings into it and then loads them back.
                    // The test passes only if both the save and the reload succeed.
                    servlet.testWorkingDirectory = servlet.GetWorkingDirectory(work);
                    if (servlet.testWorkingDirectory != null) {
                        servlet.strTestWorkingDirectory = servlet.testWorkingDirectory.getCanonicalPath();
                        if (servlet.SaveInStore(servlet.testWorkingDirectory)) {
                           servlet.LoadFromStore2OK=servlet.LoadFromStore(servlet.testWorkingDirectory);
                        }
                    }
                    } catch(Exception ex) {
                        // Both cached directory fields are cleared so that updateContents shows no
                        // full path from a failed attempt.
                        servlet.strTestWorkingDirectory = null;
                        servlet. testWorkingDirectory = null;
                    }
                    if (servlet.LoadFromStore2OK) {
                        changes+="<B>Working directory <CODE>"+htmlEncode(work)+"</CODE> can be used.</B><BR>\r\n";
                        // The advice to edit the init parameter is added only when the tested
                        // directory differs from the one the server was started with.
                        if (servlet.WorkingDirectoryParam==null || !servlet.WorkingDirectoryParam.equals(work)) 
                            changes+="Please alter the <FONT COLOR=green><B>work</B></FONT> init parameter to use this directory: <CODE>"+htmlEncode(servlet.strTestWorkingDirectory)+"</CODE>\r\n";
                    } else
                        changes+="<B>Sorry, could not use this directory:</B>&nbsp; <CODE>"+htmlEncode(work)+"</CODE>\r\n";
                }

            }
        }


        // An unchecked checkbox sends no parameter, so a missing value means off. Only the exact
        // value on turns logging on.
        String newLogging = request.getRequestParameter("logging");
        boolean bLogging=false;
        if (newLogging!=null && newLogging.equals("on"))
            bLogging=true;
        if (servlet.logging != bLogging && makechanges.equals("general")) {
                AnyChangeRequest=true;
                servlet.logging=bLogging;
                if (changes.length()>0)
                    changes+="<BR>\r\n";
                changes+="<B>Logging changed</B>\r\n";
                ChangesMade=true;
        }

        // Uses the same checkbox rule as logging: anything but on clears result caching.
        String newCacheResults = request.getRequestParameter("CacheResults");
        boolean bCacheResults=false;
        if (newCacheResults!=null && newCacheResults.equals("on"))
            bCacheResults=true;
        if (servlet.CacheResults!= bCacheResults  && makechanges.equals("general")) {
                AnyChangeRequest=true;
                servlet.CacheResults=bCacheResults;
                if (changes.length()>0)
                    changes+="<BR>\r\n";
                changes+="<B>CacheResults changed</B>\r\n";
                ChangesMade=true;
        }

        // A non-empty value in either field counts as a password change request. Both fields must
        // be present and equal, so filling only one reports a mismatch and keeps the old password.
        // Two blank fields leave the password alone.
        String newpwd1 = request.getRequestParameter("newpwd1");
        String newpwd2 = request.getRequestParameter("newpwd2");
        if ((newpwd1!=null && newpwd1.length()>0)
            || (newpwd2!=null && newpwd2.length()>0)) {
            // Have new password info
            AnyChangeRequest=true;
            if (newpwd1==null || newpwd2==null || !newpwd1.equals(newpwd2)) 
                changes+="New password and repeat not the same - please re-enter";
            else {
            if (config.Changed(servlet.password, newpwd1)) {
                    servlet.password=newpwd1;
                    if (changes.length()>0)
                        changes+="<BR>\r\n";
                    changes+="<B>Password changed</B>\r\n";
                    ChangesMade=true;
                }
            }
        }



        // The form shows StarredLicId in place of a stored id, so submitting it untouched skips
        // this block. An id trimmed to empty is deleted. Otherwise the id goes to applyLicence and
        // is stored only if that call returns true.
        String licenceid=request.getRequestParameter("licenceid");
        if (licenceid!=null && licenceid.length()>0  && !licenceid.equals(StarredLicId)) {
            licenceid=licenceid.trim();
            if (licenceid.length() == 0)
                licenceid = null;
            if (config.Changed(servlet.licenceidParam, licenceid)) {
                AnyChangeRequest=true;
                if (changes.length()>0)
                    changes+="<BR>\r\n";
                if (licenceid==null) {
                    servlet.licenceidParam = licenceid;
                    servlet.applyLicence(null);
                    changes+="<B>Licence id deleted</B>\r\n";
                }
                else if (servlet.applyLicence(licenceid)){
                    changes+="<B>Licence id changed</B>\r\n";
                    // licenceidParam still holds the previous id at this point, so the thank-you
                    // text appears only when no id was set before.
                    if (servlet.licenceidParam==null)
                        changes+="<P>Thanks for buying a licence.  If you have any queries, email <A HREF=\"mailto:support@vendor.example\">Product support</A>\r\n";
                    servlet.licenceidParam = licenceid;
                    }
                else
                   changes+="<B>Licence id not valid</B>\r\n";
                ChangesMade=true;
            }
        }

        return changes;
    }

    /*<****************************
    * Handler:ConfigGeneral::updateContents
    * 
    *
    ******************************>*/
    String updateContents(String contents) throws IOException {

        String message = "";

        // Welcome message when only the default search database is in use
        String myMessage ="";
        // The welcome block is built only when a working directory exists and at most one subset
        // is configured. That subset must also be missing, have no name, or match
        // fisServer.fisjsdbIndex, ignoring case.
        int nSubsets=request.index.getSubsetCount();
        if (servlet.WorkingDirectory != null && nSubsets <= 1) {
            Subset subset = request.index.Subset(0);
            if (subset == null || subset.given_URLNoExt == null
                ||subset.given_URLNoExt.equalsIgnoreCase(fisServer.fisjsdbIndex)) {
                    myMessage="<TR><TD BGCOLOR=#FFCCCC>\r\n";
                    myMessage+="<FONT SIZE=+2 COLOR=green><B>Welcome to FindinSite-JS</B></FONT><P>";
                    if (subset == null || subset.given_URLNoExt == null) 
                        myMessage+="FindinSite-JS currently has no search database set.";
                    else
                        myMessage+="FindinSite-JS is currently searching its own documentation, using search database <B><CODE>"+subset.given_URLNoExt+"</CODE></B> in your work directory.";
                    myMessage+="<P><B>Your tasks:</B><OL>";
                    myMessage+="<LI>Check that the Work Directory, below, is OK for storing all the FindinSite-JS data files.";
                    if (servlet.password == null)
                        myMessage += "<LI>Set a password for these configuration pages.";
                    // %THIS_URL% is left as a placeholder inside the inserted text.
                    myMessage += "<LI>To set up your own search, <A class='menu' HREF='"+
                            "%THIS_URL%?config=now&tab=indexing_create_new_and_set_db"+
                            "'>click here</A> to index your web site and tell FindinSite-JS to use your own search database.";
                    myMessage+="</OL></TD></TR>\r\n";
             }
        }

        // The DontMakeHTMLSafe variant inserts ready-made markup as is. The MakeHTMLSafe variant
        // is used for values such as paths and the licence id that come from form input.
        contents = fisServer.ReplaceText_DontMakeHTMLSafe(contents, "%WELCOME_MESSAGE%", myMessage);
        contents = fisServer.ReplaceText_MakeHTMLSafe(contents, "%GENERAL_WORKING_DIRECTORY%",
                servlet.WorkingDirectory == null ? "" : servlet.WorkingDirectory.toString());
        contents = fisServer.ReplaceText_DontMakeHTMLSafe(contents, "%GENERAL_WORKING_DIRECTORY_MSG%", config.WorkDirMsg);

        contents = fisServer.ReplaceText_MakeHTMLSafe(contents, "%GENERAL_TEST_WORKING_DIRECTORY%",
                servlet.WorkingDirectoryTestParam);

        // This default hint shows while no test directory is set. Otherwise the message is Working
        // or NOT WORKING, taken from LoadFromStore2OK as left by the last MakeChanges.
        myMessage="If you want to change the work directory, first test your new directory using this field. "+
                "Then you must set the <FONT COLOR=green><B>work</B></FONT> init parameter to this new value. "+
                "See your servlet engine instructions for details of how to this (or consult the FindinSite-JS documentation).";
        if (servlet.WorkingDirectoryTestParam != null)
            if (servlet.LoadFromStore2OK) {
                myMessage="Working.";
                if (servlet.testWorkingDirectory != null) {
                    // getCanonicalPath can throw IOException, which is why this method declares
                    // it. The full path is added only when it differs from the text that was
                    // entered.
                    String canonical=servlet.testWorkingDirectory.getCanonicalPath();
                    if (!canonical.equals(servlet.WorkingDirectoryTestParam))
                        myMessage+="<BR>Full path: "+htmlEncode(canonical);
                }
                if (servlet.WorkingDirectory == null || !servlet.WorkingDirectory.equals(servlet.testWorkingDirectory))
                    myMessage+="<BR>Now change the <FONT COLOR=green><B>work</B></FONT> init parameter to this value.";
            } else
                myMessage="NOT WORKING.";
        contents = fisServer.ReplaceText_DontMakeHTMLSafe(contents, "%GENERAL_TEST_WORKING_MSG%", myMessage);


        contents = fisServer.ReplaceText_DontMakeHTMLSafe(contents, "%GENERAL_LOGGING%",
                (servlet.logging ? "CHECKED=true" : ""));

        contents = fisServer.ReplaceText_DontMakeHTMLSafe(contents, "%GENERAL_CACHE_RESULTS%",
                (servlet.CacheResults ? "CHECKED=true" : ""));

        contents = fisServer.ReplaceText_DontMakeHTMLSafe(contents, "%GENERAL_PWD_MSG%", servlet.password == null ? 
                "<SPAN STYLE='background: #FFCCCC;'>&nbsp;NO PASSWORD SET&nbsp;</SPAN>"
                : "<A HREF='%THIS_URL%?config=now&tab=general&makechanges=removepwd'>Remove password</A>");

        // A stored id is replaced by StarredLicId. A null or empty id passes through unchanged, so
        // the field shows blank.
        String Blank = servlet.licenceidParam;
        if (servlet.licenceidParam != null && servlet.licenceidParam.length() > 0)
            Blank = StarredLicId;
        contents = fisServer.ReplaceText_MakeHTMLSafe(contents, "%GENERAL_LICENCEID%", Blank);

       // Codes 120 and 121 name a licence type. Every other code, 122 included, shows the
       // evaluation notice.
       switch(servlet.productCode) {
        case 120:
            Blank="Personal licence";
            break;
        case 121:
            Blank="Standard licence";
            break;
        case 122:
            Blank=servlet.EvaluationTempNotice;
            break;
        default:
            Blank=servlet.EvaluationTempNotice;
       }
       contents = fisServer.ReplaceText_MakeHTMLSafe(contents, "%GENERAL_LICENCEID_MSG%", Blank);

        return contents;
    }

    /*<****************************
    * Handler:ConfigGeneral::startHandler
    * 
    *
    ******************************>*/
    public boolean startHandler() {
        // Always false: this tab takes no action of its own at start.
        return false;       // Don't handle
    }

    /*<****************************
    * Handler:ConfigGeneral::getTemplate
    * 
    *
    ******************************>*/
    public String getTemplate() {
        // Template resource whose placeholders updateContents fills.
        return "/com/sydaren/servlet/en/General.htt";
    }

    /**
     * Used both as the mask shown for a stored licence id and as the value MakeChanges treats as
     * unchanged.
     */
    private final String StarredLicId="****";

    /**
     * Escapes the five HTML-special characters, and null gives an empty string. For example,
     * a<b&'c' becomes a&lt;b&amp;&#39;c&#39;.
     */
    private static String htmlEncode(String s) {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
