// Stand-in for the installer host's "go back a step" signal of console actions (InstallAnywhere
// API, served by no registry).
package com.zerog.ia.api.pub;

public class PreviousRequestException extends Exception
{
}
