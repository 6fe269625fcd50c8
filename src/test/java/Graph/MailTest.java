/*
 * Tests the mail dialog, the About dialog and the HTML viewer as the tree menu opens them, against
 * a local GreenMail SMTP server. Each test starts the program afresh and starts the server. The
 * dialogs report their results in the main window's text area (mm.bodyTextArea). After each test
 * the server stops and any leftover mail, About or viewer windows are disposed, so that the window
 * lookup in the next test cannot return a window from this one.
 */
package Graph;

import static org.junit.Assert.*;

import java.awt.Window;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** Send EMail, About and View WEB-page, as the tree menu runs them. */
public class MailTest {
  // the sendmail(...) setting names this machine; JavaMail uses SMTP port 25
  GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
  /**
   * The program's main object, created fresh for each test.
   */
  Graph_2 gr;

  @Before
  public void start() {
    gr = Program.start();
    smtp.start();
  }

  @After
  public void stop() {
    // Only windows of the three classes these tests open are disposed; other windows stay open.
    smtp.stop();
    for (Window w : Window.getWindows())
      if (w instanceof SendMail || w instanceof AuthorDlg || w instanceof HtmlViewerDRE) w.dispose();
  }

  /** The newest shown window of the class. */
  static <T extends Window> T shown(Class<T> c) {
    T t = null;
    // When several showing windows match, the one kept is the last in the order Window.getWindows
    // returns them.
    for (Window w : Window.getWindows()) if (c.isInstance(w) && w.isShowing()) t = c.cast(w);
    // Fails with the class name when no window of that class is showing.
    assertNotNull(c.getName(), t);
    return t;
  }

  @Test
  public void sendMailDeliversTheWindowsMail() throws Exception {
    gr.treeM.send_mail();
    SendMail sm = shown(SendMail.class);
    assertTrue("localhost".equalsIgnoreCase(sm.mailServerTextField.getText()));
    assertEquals("Hello", sm.bodyTextArea.getText());
    sm.sendButton.doClick();
    // A successful send reports in the main text area and closes the dialog.
    assertEquals("Send mail - OK", gr.mm.bodyTextArea.getText());
    assertFalse(sm.isShowing());
    // Waits up to 5000 ms for one message, then compares its sender, its first To recipient, its
    // subject and its plain body with the dialog's fields.
    assertTrue(smtp.waitForIncomingEmail(5000, 1));
    MimeMessage[] m = smtp.getReceivedMessages();
    assertEquals(sm.fromText.getText(), ((InternetAddress) m[0].getFrom()[0]).getAddress());
    assertEquals(sm.toText.getText(), m[0].getRecipients(Message.RecipientType.TO)[0].toString());
    assertEquals(sm.subjectText.getText(), m[0].getSubject());
    assertEquals(sm.bodyTextArea.getText(), m[0].getContent());
  }

  @Test
  public void emptyFieldAndSilentServerAreRefused() {
    // Built directly from the program and a body text, rather than through the menu.
    SendMail sm = new SendMail(gr, "body");
    // A To field holding only a space counts as undefined, so the send is refused and nothing
    // reaches the server.
    sm.toText.setText(" ");
    sm.sendButton.doClick();
    assertEquals("Field 'To:' not defined.. ", gr.mm.bodyTextArea.getText());
    assertEquals(0, smtp.getReceivedMessages().length);
    sm.toText.setText("dre@localhost");
    // With the server stopped, the send throws; the exception is reported and the dialog stays
    // open for another try.
    smtp.stop();
    sm.sendButton.doClick();
    assertTrue(gr.mm.bodyTextArea.getText().startsWith("Exception send mail.."));
    assertTrue(sm.isShowing());
  }

  @Test
  public void aboutShowsVersionAndOpensMailAndTheWebPage() throws Exception {
    gr.treeM.about();
    AuthorDlg ad = shown(AuthorDlg.class);
    assertEquals(gr.version, ad.jLabel5.getText());
    // The mouse handlers are called with a null event; the first one opens the mail dialog with
    // its default body.
    ad.jButton1_mouseReleased(null);
    assertEquals("Hello", shown(SendMail.class).bodyTextArea.getText());
    ad.jButton2_mouseReleased(null);
    HtmlViewerDRE v = shown(HtmlViewerDRE.class);
    assertTrue(v.jEditorPane.getPage().toString().endsWith("images/home.html"));
    // the page loads on its own thread
    for (int i = 0; i < 50 && !v.jEditorPane.getText().contains("Oracle schema diagrams"); i++)
      Thread.sleep(100);
    // Checked after polling for up to 50 × 100 ms, which is 5 s.
    assertTrue(v.jEditorPane.getText().contains("Oracle schema diagrams"));
  }
}
