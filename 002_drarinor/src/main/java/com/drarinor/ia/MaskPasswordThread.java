package com.drarinor.ia;

/**
 * Hides a password while the console reads it: prints the prompt, then keeps rewriting the line
 * with the prompt and blanks over what is typed, until stopMasking is called.
 */
public class MaskPasswordThread implements Runnable
{
    private final String prompt;
    private volatile boolean masking = true;

    public MaskPasswordThread(String prompt)
    {
        this.prompt = prompt;
        System.out.print(prompt);
        System.out.flush();
    }

    public void run()
    {
        while (masking)
        {
            System.out.print("\r" + prompt + "          \r" + prompt);
            System.out.flush();
            try
            {
                Thread.sleep(1);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    public void stopMasking()
    {
        masking = false;
    }
}
