/*
 * Failure event that WebCodeGetter.notifyFailure posts on EventBus, holding the error, the URL as
 * text, the request code as status, and the state's tag and result as data and body.
 */
package app.rennotro;

public class WebResult {
   private String text;
   private Exception error;
   private int status;
   private Object data;
   private Object body;

   public Exception getError() {
      return error;
   }

   public Object getBody() {
      return body;
   }

   public int getStatus() {
      return status;
   }

   public Object getData() {
      return data;
   }

   public String getText() {
      return text;
   }

   public void setError(Exception error) {
      this.error = error;
   }

   public void setBody(Object body) {
      this.body = body;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public void setData(Object data) {
      this.data = data;
   }

   public void setText(String text) {
      this.text = text;
   }
}
