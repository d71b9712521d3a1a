/*
 * Stands in for the mail server that the app's log mail goes to (mail_host, mail_port in the app's
 * settings): a small SMTP receiver on 127.0.0.1. It takes each mail as an SMTP server does and
 * prints on its console what it received: the sender, the recipients, the subject and the names of
 * the attached files. It keeps and forwards nothing.
 * Run: java mailserver.MailServer [port]
 */
package mailserver;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public class MailServer
{
    public static final int DEFAULT_PORT = 25;

    private static MailServer sInstance;

    private ServerSocket mSocket;

    public static void main(String[] args) throws Exception
    {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("mail server on 127.0.0.1:" + sInstance.getPort());
    }

    public static synchronized MailServer start(int port) throws IOException
    {
        if (sInstance != null)
        {
            return sInstance;
        }
        final MailServer server = new MailServer();
        server.mSocket = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread("mail server")
        {
            public void run()
            {
                while (!server.mSocket.isClosed())
                {
                    try
                    {
                        Socket client = server.mSocket.accept();
                        try
                        {
                            // Sessions are served one at a time on this single thread, so a second
                            // client waits in the backlog of 5 until the current one ends. Mail
                            // servers serve connections concurrently.
                            server.talk(client);
                        }
                        finally
                        {
                            client.close();
                        }
                    }
                    catch (Exception e)
                    {
                        if (!server.mSocket.isClosed())
                        {
                            System.out.println("mail server: " + e);
                        }
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
        sInstance = server;
        return server;
    }

    public static synchronized void stop()
    {
        if (sInstance != null)
        {
            try
            {
                sInstance.mSocket.close();
            }
            catch (IOException e)
            {
                System.out.println("mail server: " + e);
            }
            sInstance = null;
        }
    }

    public int getPort()
    {
        return mSocket.getLocalPort();
    }

    /** One SMTP session: the envelope (MAIL FROM, RCPT TO), then the mail after DATA up to the "." line. */
    private void talk(Socket client) throws Exception
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(),
            StandardCharsets.ISO_8859_1));
        PrintWriter out = new PrintWriter(client.getOutputStream(), true);
        reply(out, "220 127.0.0.1 SMTP ready");
        String from = null;
        List<String> to = new ArrayList<String>();
        String line;
        while ((line = in.readLine()) != null)
        {
            String command = line.toUpperCase();
            if (command.startsWith("EHLO") || command.startsWith("HELO"))
            {
                // EHLO gets the greeting line alone, so none of the SMTP extensions a mail server
                // commonly advertises (AUTH, STARTTLS, SIZE, 8BITMIME) is offered, and the client
                // sends plain, unauthenticated mail.
                reply(out, "250 127.0.0.1");
            }
            else if (command.startsWith("MAIL FROM:"))
            {
                from = address(line);
                to.clear();
                reply(out, "250 OK");
            }
            else if (command.startsWith("RCPT TO:"))
            {
                if (from == null)
                {
                    reply(out, "503 MAIL first");
                    continue;
                }
                // Every recipient is accepted because no mailbox is looked up, so no address is
                // refused as unknown the way a mail server with mailboxes refuses it.
                to.add(address(line));
                reply(out, "250 OK");
            }
            else if (command.equals("DATA"))
            {
                if (to.isEmpty())
                {
                    reply(out, "503 RCPT first");
                    continue;
                }
                reply(out, "354 End with <CRLF>.<CRLF>");
                StringBuilder data = new StringBuilder();
                // No size limit is enforced: the whole mail is held in memory until the lone dot
                // line or until the client closes the connection.
                while ((line = in.readLine()) != null && !line.equals("."))
                {
                    // a leading dot is doubled by the sender
                    data.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
                }
                received(from, to, data.toString());
                from = null;
                to.clear();
                reply(out, "250 OK");
            }
            else if (command.equals("RSET"))
            {
                from = null;
                to.clear();
                reply(out, "250 OK");
            }
            else if (command.equals("NOOP"))
            {
                reply(out, "250 OK");
            }
            else if (command.equals("QUIT"))
            {
                reply(out, "221 Bye");
                return;
            }
            else
            {
                reply(out, "502 Command not implemented");
            }
        }
    }

    private static void reply(PrintWriter out, String line)
    {
        out.print(line + "\r\n");
        out.flush();
    }

    /** The address inside the angle brackets of "MAIL FROM:<a>" or "RCPT TO:<a>". */
    private static String address(String line)
    {
        int start = line.indexOf('<');
        int end = line.indexOf('>', start + 1);
        return start >= 0 && end > start ? line.substring(start + 1, end) : line.substring(line.indexOf(':') + 1).trim();
    }

    private static void received(String from, List<String> to, String data) throws Exception
    {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()),
            new ByteArrayInputStream(data.getBytes(StandardCharsets.ISO_8859_1)));
        List<String> attachments = new ArrayList<String>();
        if (message.isMimeType("multipart/*"))
        {
            Multipart parts = (Multipart) message.getContent();
            for (int i = 0; i < parts.getCount(); i++)
            {
                if (parts.getBodyPart(i).getFileName() != null)
                {
                    attachments.add(parts.getBodyPart(i).getFileName());
                }
            }
        }
        System.out.println("mail server: mail from " + from + " to " + to + ", subject \"" + message.getSubject()
            + "\", attachments " + attachments);
    }
}
