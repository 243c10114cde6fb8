/*
 * Base for configuration tabs: apply posted changes, fill the template and record the change
 * flags.
 */
package com.sydaren.servlet;

import java.io.IOException;

abstract class ConfigTabHandler
{
abstract boolean startHandler() throws IOException;

abstract String MakeChanges();

abstract String updateContents(String contents) throws IOException;

abstract String getTemplate();

boolean ChangesMade;

boolean AnyChangeRequest;

}
