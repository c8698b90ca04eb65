// Stand-in for the installer host's console streams (InstallAnywhere API, served by no registry):
// console actions and ConsoleUtils read the user's answers from IASys.in.
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class IASys
{
    public static BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
}
