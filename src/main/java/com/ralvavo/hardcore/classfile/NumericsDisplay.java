/*
 * Starts the program by creating the numeric representation frame, so that closing it exits the
 * application.
 */
package com.ralvavo.hardcore.classfile;

public class NumericsDisplay
{
    public static final void main(final String[] args)
    {
        NumericRepresentationFrame rep=new NumericRepresentationFrame();
        rep.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    }
}
