import cn.com.xy.sms.sdk.Iservice.EmailScanner;

// Prints a sender's unit ids and the ids that each scan finds in a mail text.
public class ScanMail {
    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("usage: java -cp target/classes example/ScanMail.java <sender> <mail text>");
            System.exit(2);
        }
        String owner = args[0], content = args[1];
        System.out.println("sender's units:  " + EmailScanner.getOwnerUnits(owner));
        System.out.println("scan by sender:  " + EmailScanner.getOwnerUnits(owner, content, false));
        System.out.println("scan by content: " + EmailScanner.getOwnerUnits(owner, content, true));
    }
}
