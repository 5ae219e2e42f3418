/*
 * Runs as a background loop that sends a Message to the Handler passed in, then sleeps before the
 * next pass. Each message has what = 1 and a running count as its text. The Handler handles these
 * messages on its own thread. The executando flag controls whether a pass counts, logs, sends and
 * sleeps, and interrupting the thread ends the loop.
 */
package br.com.pelriria.comandas;

import android.os.Handler;
import android.os.Message;

public class ThreadProcessamento extends Thread
{
    private volatile boolean executando = true;
    private Handler handler;
    /**
     * Defaults to 5000 ms, and run reads it again on every pass.
     */
    private Integer milisegundosSleep = 1000 * 5; //SEGUNDOS

    public ThreadProcessamento(Handler handler) {
        this.handler = handler;
    }

    public Integer getMilisegundosSleep() {
        return milisegundosSleep;
    }

    public void setMilisegundosSleep(Integer milisegundosSleep) {
        this.milisegundosSleep = milisegundosSleep;
    }

    @Override
    public void run() {
        // Counts only the passes made while executando is true, so the first message reads
        // "Contador: 1".
        int contador = 0;
        // The loop ends only when the thread is interrupted; setExecutando(false) only stops the
        // messages and the count.
        while (!isInterrupted()) {
            // A new Message is built on each pass because a Message belongs to the queue once it
            // has been sent and can't be sent a second time.
            Message msg = new Message();
            if (isExecutando()) {
                contador++;
                msg.what = 1;
                msg.obj = "Contador: " + contador;
                handler.sendMessage(msg);

                try {
                    Funcoes.logs("Thread", "ThreadProcessamento " + msg.obj);

                    Funcoes.logs("THREAD", "STATE apos RESUME = " + this.getState().toString());

                    // An interrupt during the sleep ends the thread.
                    Thread.sleep(milisegundosSleep);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                msg.what = 2;
        }
    }

    public boolean isExecutando() {
        return executando;
    }

    public void setExecutando(boolean executando) {
        this.executando = executando;
    }
}
