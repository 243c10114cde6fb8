package com.sydaren.findex;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers a web server's request for a user name and password with one set from the Credentials
 * instruction.
 */
public final class URLAuthenticator extends Authenticator
  {
  private String user;
  private String password;

  /**
   * Holds one user name and password, and gives the same pair for every request this authenticator
   * answers.
   */
  public URLAuthenticator (String user, String password)
    {
    this.user = user;
    this.password = password;
    }

  protected PasswordAuthentication getPasswordAuthentication()
    {
    // A new char array is made on each request; the password must not be null here.
    return new PasswordAuthentication (user, password.toCharArray());
    }
  }
