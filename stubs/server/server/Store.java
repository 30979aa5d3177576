/*
 * Holds what the app uploads per businessId, plus accounts, distributors, digital orders and a
 * version read from a JSON data file. call() picks the handler by area and method name and answers
 * null for an unknown one. Uploads key entries by invoice or line id and skip those already kept,
 * map the app's negative temporary ids through the temp map, and restamp changed master rows.
 * download() filters rows on that rising stamp against lastUpdated. Reports and ledgers are
 * recomputed from the kept rows on each call, and every reply is built by envelope().
 */
package server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (see Server): the in-memory store and the work of
 * every endpoint the app calls. What the app uploads is kept per business; downloads, reports,
 * ledgers and lists are computed from it. Accounts with another status, distributors and their
 * products, digital orders and the published version come from the data file.
 */
final class Store {

    /** One shop's uploaded rows. */
    private static final class Biz {
        final Map<String, Map<String, Object>> settings = new LinkedHashMap<>();
        final List<Map<String, Object>> heads = new ArrayList<>();
        final List<Map<String, Object>> customers = new ArrayList<>();
        final List<Map<String, Object>> suppliers = new ArrayList<>();
        final List<Map<String, Object>> products = new ArrayList<>();
        /** kind:tempId:name → server id, for rows the app made offline with negative ids. */
        final Map<String, Long> temp = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> cash = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> due = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> stock = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> sales = new LinkedHashMap<>();
    }

    private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    private final Map<Long, Biz> shops = new LinkedHashMap<>();
    private final List<Map<String, Object>> distributors;
    private final List<Map<String, Object>> digitalOrders;
    private final List<Map<String, Object>> indentOrders = new ArrayList<>();
    private final String version;
    private long nextId = 1000;
    private long lastStamp;

    Store(String dataFile) {
        Map<String, Object> data;
        try {
            data = Json.obj(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new RuntimeException("server data file " + dataFile, e);
        }
        for (Map<String, Object> a : list(data, "accounts")) accounts.put(str(a, "username"), a);
        for (Map<String, Object> a : accounts.values()) nextId = Math.max(nextId, lng(a, "id") + 1);
        distributors = list(data, "distributors");
        digitalOrders = list(data, "digitalOrders");
        version = str(data, "version");
    }

    static Map<String, Object> envelope(boolean success, String message, Object model) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", 0);
        r.put("info", "");
        r.put("items", new ArrayList<>());
        r.put("lastSyncTime", String.valueOf(System.currentTimeMillis()));
        r.put("message", message);
        r.put("success", success);
        r.put("warning", "");
        r.put("model", model);
        return r;
    }

    /** The store's page as MainActivity.GetLatestVersion reads it: the 7th "htlgb" element. */
    String storePage() {
        String[] cells = {"Updated", "Size", "Installs", "Current Version", "Requires Android", "Content Rating", version};
        StringBuilder b = new StringBuilder("<html><body>");
        for (String c : cells) b.append("<div class=\"htlgb\">").append(c).append("</div>");
        return b.append("</body></html>").toString();
    }

    /** Answers one call, or null for a method this server doesn't have. */
    Map<String, Object> call(String area, String method, Map<String, String> q, Map<String, Object> body) {
        if (area.equals("hyperlocal")) {
            if (method.equals("orderList")) return orderList(q);
            if (method.equals("orderDetails")) return orderDetails(q);
            return null;
        }
        if (area.equals("dms")) {
            switch (method) {
                case "listDistributorApi": return listDistributors();
                case "listProductByDistributor": return listDistributorProducts(q);
                case "createIndentOrder": return createIndentOrder(body);
                case "listIndentOrder": return listIndentOrder(q);
                default: return null;
            }
        }
        if (!area.equals("public")) return null;
        switch (method) {
            case "checkAccountStatus": return checkAccountStatus(q);
            case "signUpUser": return signUp(q);
            case "signInUser": return signIn(q);
            case "forgotPassword": return forgotPassword(q);
            case "resetPassword": return resetPassword(q);
            case "uploadProductCategory": return uploadSettings(body);
            case "uploadAccountHead": return uploadAccountHeads(body);
            case "uploadCustomer": return uploadParties(body, "customer");
            case "uploadSupplier": return uploadParties(body, "supplier");
            case "uploadProduct": return uploadProducts(body);
            case "uploadCashRegister": return uploadCashRegister(body);
            case "uploadCustomerDueBook":
            case "uploadSupplierDueBook": return uploadDueBook(body);
            case "synchronizeStockEntry": return uploadStock(body);
            case "synchronizeSalesEntry": return uploadSales(body);
            case "downloadProductCategory": return download(shop(q).settings.values(), q);
            case "downloadAccountHead": return download(shop(q).heads, q);
            case "downloadCustomer": return download(shop(q).customers, q);
            case "downloadSupplier": return download(shop(q).suppliers, q);
            case "downloadProduct": return download(shop(q).products, q);
            case "salesReportByInvoice": return model("invoiceWise", salesByInvoice(q));
            case "salesReportByProduct": return model("productWise", salesByProduct(q, false));
            case "salesReportByProfitLoss": return model("profitLoss", salesByProduct(q, true));
            case "stockListApi": return model("listOfStock", currentStock(q));
            case "stockReportByInvoice": return model("invoiceWise", purchasesByInvoice(q));
            case "expenseReport": return model("expense", expenses(q));
            case "listCashRegister": return model("ledgerList", cashRegister(q));
            case "supplierLedgerHistory": return ledger("supplier", q.get("supplierId"));
            case "customerLedgerHistory": return ledger("customer", q.get("customerId"));
            default: return null;
        }
    }

    // ---- accounts ---------------------------------------------------------------------------

    private Map<String, Object> checkAccountStatus(Map<String, String> q) {
        Map<String, Object> a = accounts.get(q.getOrDefault("username", ""));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("username", q.getOrDefault("username", ""));
        m.put("accountStatus", a == null ? "New" : str(a, "status"));
        m.put("businessName", a == null ? "" : str(a, "businessName"));
        return envelope(true, "", m);
    }

    private Map<String, Object> signUp(Map<String, String> q) {
        String user = q.getOrDefault("username", "");
        if (user.isEmpty()) return envelope(false, "Mobile number is required", null);
        if (accounts.containsKey(user)) return envelope(false, "This mobile number is already registered", null);
        long id = nextId++;
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("username", user);
        a.put("pin", q.getOrDefault("pin", ""));
        a.put("status", "Working");
        a.put("fullName", q.getOrDefault("companyName", ""));
        a.put("email", q.getOrDefault("email", ""));
        a.put("phone", user);
        a.put("companyId", nextId++);
        a.put("companyName", q.getOrDefault("companyName", ""));
        a.put("businessType", "Retail");
        a.put("businessId", nextId++);
        a.put("businessName", q.getOrDefault("companyName", ""));
        a.put("businessAddress", "");
        a.put("branchId", nextId++);
        a.put("branchName", "Main branch");
        a.put("branchAddress", "");
        a.put("warehouseId", nextId++);
        a.put("retailerCode", "R" + a.get("businessId"));
        a.put("deviceId", q.getOrDefault("deviceId", ""));
        accounts.put(user, a);
        return envelope(true, "Sign up successful", profile(a));
    }

    private Map<String, Object> signIn(Map<String, String> q) {
        Map<String, Object> a = accounts.get(q.getOrDefault("username", ""));
        if (a == null) return envelope(false, "No account for this mobile number", null);
        if (!str(a, "status").equalsIgnoreCase("Working")) return envelope(false, "This account is " + str(a, "status"), null);
        if (!str(a, "pin").equals(q.getOrDefault("pinNo", ""))) return envelope(false, "Wrong PIN", null);
        a.put("deviceId", q.getOrDefault("deviceId", ""));
        return envelope(true, "Sign in successful", profile(a));
    }

    private static Map<String, Object> profile(Map<String, Object> a) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "companyId", "companyName", "username", "fullName", "email", "phone", "businessType",
                "businessId", "businessName", "businessAddress", "branchId", "warehouseId", "branchName", "branchAddress", "retailerCode"}) {
            m.put(k, a.containsKey(k) ? a.get(k) : "");
        }
        return m;
    }

    private Map<String, Object> forgotPassword(Map<String, String> q) {
        Map<String, Object> a = accounts.get(q.getOrDefault("username", ""));
        if (a == null) return envelope(false, "No account for this mobile number", null);
        a.put("otp", q.getOrDefault("otpCode", ""));
        // The real server would send the code by SMS.
        System.out.println("server: code for " + a.get("username") + " is " + a.get("otp"));
        return envelope(true, "The code was sent to " + a.get("username"), null);
    }

    private Map<String, Object> resetPassword(Map<String, String> q) {
        Map<String, Object> a = accounts.get(q.getOrDefault("username", ""));
        if (a == null) return envelope(false, "No account for this mobile number", null);
        if (q.getOrDefault("pin", "").isEmpty()) return envelope(false, "PIN is required", null);
        if (str(a, "otp").isEmpty() || !str(a, "otp").equals(q.get("otpCode"))) return envelope(false, "Wrong code", null);
        a.put("pin", q.get("pin"));
        return envelope(true, "PIN changed", null);
    }

    // ---- uploads ----------------------------------------------------------------------------

    private Biz shop(long businessId) {
        return shops.computeIfAbsent(businessId, k -> new Biz());
    }

    private Biz shop(Map<String, String> q) {
        return shop(parse(q.get("businessId")));
    }

    /** A strictly rising change stamp, so rows changed at the same millisecond differ. */
    private long stamp() {
        lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis());
        return lastStamp;
    }

    private Map<String, Object> uploadSettings(Map<String, Object> body) {
        Biz b = shop(lng(body, "businessId"));
        for (Map<String, Object> k : list(body, "listProductKey")) {
            Map<String, Object> row = b.settings.computeIfAbsent(str(k, "keyType") + "|" + str(k, "keyName"), x -> new LinkedHashMap<>());
            row.put("name", str(k, "keyName"));
            row.put("keyType", str(k, "keyType"));
            row.put("activeStatus", lng(k, "activeStatus"));
            row.put("changed", stamp());
        }
        return envelope(true, "Saved", null);
    }

    /** The stored master row for an uploaded one: by server id, by the temporary id it had, or by name. */
    private Map<String, Object> master(Biz b, List<Map<String, Object>> rows, String kind, String idKey, long id, String name) {
        if (id <= 0) {
            Long known = b.temp.get(kind + ":" + id + ":" + name);
            if (known != null) id = known;
        }
        for (Map<String, Object> r : rows) {
            if (id > 0 ? lng(r, idKey) == id : str(r, "name").equalsIgnoreCase(name)) return r;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        long serverId = id > 0 ? id : nextId++;
        if (id <= 0) b.temp.put(kind + ":" + id + ":" + name, serverId);
        r.put(idKey, serverId);
        rows.add(r);
        return r;
    }

    /** The server id for an id the app sends in a sale, purchase or ledger line (0 if none). */
    private long resolve(Biz b, List<Map<String, Object>> rows, String kind, String idKey, long id, String name) {
        if (id > 0) return id;
        Long known = b.temp.get(kind + ":" + id + ":" + name);
        if (known != null) return known;
        for (Map<String, Object> r : rows) if (!name.isEmpty() && str(r, "name").equalsIgnoreCase(name)) return lng(r, idKey);
        return 0;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String idKey, long id) {
        for (Map<String, Object> r : rows) if (id != 0 && lng(r, idKey) == id) return r;
        return null;
    }

    private Map<String, Object> uploadAccountHeads(Map<String, Object> body) {
        Biz b = shop(lng(body, "businessId"));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> h : list(body, "listAccountHead")) {
            Map<String, Object> row = master(b, b.heads, "head", "accountId", lng(h, "accountId"), str(h, "name"));
            row.put("id", row.get("accountId"));
            row.put("code", lng(h, "code"));
            row.put("name", str(h, "name"));
            row.put("accType", str(h, "accType"));
            row.put("changed", stamp());
            items.add(item("id", lng(h, "id"), "AccountHeadId", lng(row, "accountId")));
        }
        return withItems(items);
    }

    private Map<String, Object> uploadParties(Map<String, Object> body, String kind) {
        Biz b = shop(lng(body, "businessId"));
        List<Map<String, Object>> rows = kind.equals("customer") ? b.customers : b.suppliers;
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : list(body, kind.equals("customer") ? "listCustomer" : "listSupplier")) {
            String name = str(p, kind + "Name");
            Map<String, Object> row = master(b, rows, kind, "id", lng(p, kind + "Id"), name);
            row.put("name", name);
            row.put("spouseName", "");
            row.put("mobile", str(p, "phoneNumber"));
            row.put("email", str(p, "email"));
            row.put("address", str(p, "address"));
            row.put("dueBalance", num(p, "due"));
            row.put("activeStatus", p.containsKey("activeStatus") ? lng(p, "activeStatus") : 1);
            row.put("branchId", p.containsKey("branchId") ? lng(p, "branchId") : lng(body, "branchId"));
            for (String k : new String[]{"createdBy", "dateCreated", "lastUpdated", "updatedBy"}) row.put(k, str(p, k));
            row.put("changed", stamp());
            items.add(item("id", lng(p, "id"), kind + "Id", lng(row, "id")));
        }
        return withItems(items);
    }

    private Map<String, Object> uploadProducts(Map<String, Object> body) {
        Biz b = shop(lng(body, "businessId"));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : list(body, "listProduct")) {
            long id = p.containsKey("fixedId") ? lng(p, "fixedId") : lng(p, "productId");
            String name = str(p, "productName");
            Map<String, Object> row = master(b, b.products, "product", "fixedId", id, name);
            row.put("productName", name);
            row.put("name", str(p, "name"));
            row.put("productCode", str(p, "code"));
            row.put("description", str(p, "description"));
            row.put("varient", str(p, "variant"));
            row.put("itemType", str(p, "itemType"));
            row.put("buyPrice", num(p, "buyPrice"));
            row.put("sellPrice", num(p, "sellPrice"));
            row.put("sellVatPercentage", num(p, "sellVat"));
            row.put("sellVat", num(p, "sellVat"));
            row.put("sellDisPercentage", num(p, "discount"));
            row.put("categoryName", str(p, "prodCategoryName"));
            row.put("companyName", str(p, "prodCompanyName"));
            row.put("measureUnit", str(p, "measureUnit"));
            row.put("barCode", str(p, "barcode"));
            row.put("sellVatIncluded", String.valueOf(str(p, "saleVatIncluded").equals("1")));
            row.put("isNotForSale", String.valueOf(str(p, "isNotForSale").equals("1")));
            row.put("activeStatus", p.containsKey("activeStatus") ? lng(p, "activeStatus") : 1);
            row.put("branchId", p.containsKey("branchId") ? lng(p, "branchId") : lng(body, "branchId"));
            for (String k : new String[]{"createdBy", "dateCreated", "lastUpdated", "updatedBy"}) row.put(k, str(p, k));
            row.put("changed", stamp());
            items.add(item("id", lng(p, "id"), "productId", lng(row, "fixedId")));
        }
        return withItems(items);
    }

    private Map<String, Object> uploadCashRegister(Map<String, Object> body) {
        Biz b = shop(lng(body, "businessId"));
        long header = nextId++;
        for (Map<String, Object> l : list(body, "listCashRegister")) {
            String key = lng(body, "branchId") + "|" + str(body, "transactionType") + "|" + lng(l, "id");
            if (b.cash.containsKey(key)) continue;
            Map<String, Object> row = new LinkedHashMap<>(l);
            row.put("headerId", header);
            row.put("branchId", lng(body, "branchId"));
            row.put("voucherDate", str(body, "voucherDate"));
            row.put("transactionType", str(body, "transactionType"));
            b.cash.put(key, row);
        }
        return envelope(true, "Saved", null);
    }

    private Map<String, Object> uploadDueBook(Map<String, Object> body) {
        Biz b = shop(lng(body, "businessId"));
        String type = str(body, "sourceType");
        List<Map<String, Object>> parties = type.equals("customer") ? b.customers : b.suppliers;
        long header = nextId++;
        for (Map<String, Object> l : list(body, "listDueBook")) {
            String key = type + "|" + lng(l, "id");
            if (b.due.containsKey(key)) continue;
            Map<String, Object> row = new LinkedHashMap<>(l);
            row.put("headerId", header);
            row.put("sourceType", type);
            row.put("voucherDate", str(body, "voucherDate"));
            b.due.put(key, row);
            // The app stores a line with the sign opposite to its change of the party's due, and
            // negates a customer "receive" and a supplier "payment" once more when it sends it.
            String tt = str(l, "transactionType");
            boolean flipped = type.equals("customer") ? tt.equalsIgnoreCase("receive") : tt.equalsIgnoreCase("payment");
            Map<String, Object> party = find(parties, "id", lng(l, "sourceId"));
            if (party != null) {
                party.put("dueBalance", num(party, "dueBalance") - num(l, "amount") * (flipped ? -1 : 1));
                party.put("changed", stamp());
            }
        }
        return envelope(true, "Saved", null);
    }

    /** The party of a sale or purchase; one the app made offline and never uploaded is added from the entry. */
    private Map<String, Object> party(Biz b, List<Map<String, Object>> rows, String kind, long id, String name, String phone, long branchId) {
        long sid = resolve(b, rows, kind, "id", id, name);
        if (sid == 0 && (id == 0 || name.isEmpty())) return null;
        Map<String, Object> row = sid > 0 ? find(rows, "id", sid) : null;
        if (row == null) {
            row = master(b, rows, kind, "id", sid > 0 ? sid : id, name);
            row.put("name", name);
            row.put("spouseName", "");
            row.put("mobile", phone);
            row.put("activeStatus", 1L);
            row.put("branchId", branchId);
        }
        return row;
    }

    private Map<String, Object> uploadStock(Map<String, Object> body) {
        Biz b = shop(lng(body, "businessId"));
        for (Map<String, Object> e : list(body, "listStockEntry")) {
            String key = str(e, "invoiceNo");
            if (b.stock.containsKey(key)) continue;
            Map<String, Object> row = new LinkedHashMap<>(e);
            if (lng(row, "branchId") == 0) row.put("branchId", lng(body, "branchId"));
            Map<String, Object> s = party(b, b.suppliers, "supplier", lng(e, "supplierId"), str(e, "supplierName"), str(e, "supplierPhone"), lng(row, "branchId"));
            row.put("supplierId", s == null ? 0L : lng(s, "id"));
            for (Map<String, Object> d : list(row, "listStockDetail")) {
                d.put("productId", resolve(b, b.products, "product", "fixedId", lng(d, "productId"), str(d, "productName")));
            }
            b.stock.put(key, row);
            if (s != null) {
                // As OrderStockActivity leaves the supplier's due: a due owed to them, an advance negative.
                s.put("dueBalance", num(e, "dueAmount") > 0 ? num(e, "dueAmount") : -num(e, "advanceAmount"));
                s.put("changed", stamp());
            }
        }
        return envelope(true, "Saved", null);
    }

    private Map<String, Object> uploadSales(Map<String, Object> body) {
        Biz b = shop(lng(body, "businessId"));
        for (Map<String, Object> e : list(body, "listSalesEntry")) {
            String key = str(e, "invoiceNo");
            if (b.sales.containsKey(key)) continue;
            Map<String, Object> row = new LinkedHashMap<>(e);
            if (lng(row, "branchId") == 0) row.put("branchId", lng(body, "branchId"));
            Map<String, Object> c = party(b, b.customers, "customer", lng(e, "customerId"), str(e, "customerName"), str(e, "customerPhone"), lng(row, "branchId"));
            row.put("customerId", c == null ? 0L : lng(c, "id"));
            for (Map<String, Object> d : list(row, "listSalesDetail")) {
                d.put("productId", resolve(b, b.products, "product", "fixedId", lng(d, "productId"), str(d, "productName")));
            }
            b.sales.put(key, row);
            if (c != null) {
                // As OrderSalesActivity leaves the customer's balance: a due negative, an advance
                // positive, change given back 0.
                double after = num(e, "previousDue") + num(e, "paidAmount") - num(e, "netPayAmount");
                c.put("dueBalance", num(e, "dueAmount") > 0 ? -num(e, "dueAmount") : num(e, "changeAmount") > 0 ? 0.0 : after);
                c.put("changed", stamp());
            }
        }
        return envelope(true, "Saved", null);
    }

    private static Map<String, Object> item(String k1, long v1, String k2, long v2) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    private static Map<String, Object> withItems(List<Object> items) {
        Map<String, Object> r = envelope(true, "Saved", null);
        r.put("items", items);
        return r;
    }

    // ---- downloads --------------------------------------------------------------------------

    private Map<String, Object> download(Iterable<Map<String, Object>> rows, Map<String, String> q) {
        long since = parse(q.get("lastUpdated"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (lng(r, "changed") < since) continue;
            Map<String, Object> m = new LinkedHashMap<>(r);
            m.remove("changed");
            out.add(m);
        }
        return envelope(true, "", out);
    }

    // ---- reports and lists ------------------------------------------------------------------

    private static Map<String, Object> model(String key, List<Object> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, rows);
        return envelope(true, "", m);
    }

    /** Whether an entry belongs to the asked branch and its day (yyyy-MM-dd…) lies in the range. */
    private static boolean in(Map<String, Object> e, String dateKey, Map<String, String> q) {
        long branch = parse(q.get("branchId"));
        if (branch != 0 && lng(e, "branchId") != branch) return false;
        String day = str(e, dateKey);
        day = day.length() > 10 ? day.substring(0, 10) : day;
        String from = q.getOrDefault("fromDate", ""), to = q.getOrDefault("toDate", "");
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    /** Every shop's entries, for the calls that name only a branch. */
    private List<Map<String, Object>> all(boolean sales) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Biz b : shops.values()) out.addAll((sales ? b.sales : b.stock).values());
        return out;
    }

    private List<Object> salesByInvoice(Map<String, String> q) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : all(true)) {
            if (!in(e, "date", q)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("invoice_date", str(e, "date"));
            m.put("invoice_no", str(e, "invoiceNo"));
            m.put("customer_name", str(e, "customerName"));
            m.put("customer_mobile", str(e, "customerPhone"));
            m.put("previous_due", num(e, "previousDue"));
            m.put("total_amount", num(e, "totalAmount"));
            m.put("vat_amount", num(e, "totalVat"));
            m.put("net_pay_amount", num(e, "netPayAmount"));
            m.put("discount", num(e, "discount"));
            m.put("paid_amount", num(e, "paidAmount"));
            m.put("due_amount", num(e, "dueAmount"));
            m.put("payment_type", str(e, "paymentType"));
            out.add(m);
        }
        return out;
    }

    private List<Object> purchasesByInvoice(Map<String, String> q) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : all(false)) {
            if (!in(e, "invoiceDate", q)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("invoice_date", str(e, "invoiceDate"));
            m.put("invoice_no", str(e, "invoiceNo"));
            m.put("supplier_name", str(e, "supplierName"));
            m.put("supplier_mobile", str(e, "supplierPhone"));
            m.put("previous_due", num(e, "previousPayable"));
            m.put("total_amount", num(e, "totalAmount"));
            m.put("vat_amount", num(e, "vatAmount"));
            m.put("net_pay_amount", num(e, "netPayAmount"));
            m.put("discount", num(e, "discount"));
            m.put("paid_amount", num(e, "paidAmount"));
            m.put("due_amount", num(e, "dueAmount"));
            m.put("payment_type", str(e, "paymentType"));
            out.add(m);
        }
        return out;
    }

    /** Sales lines grouped by product: by product or with buy prices for profit and loss. */
    private List<Object> salesByProduct(Map<String, String> q, boolean profit) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> e : all(true)) {
            if (!in(e, "date", q)) continue;
            for (Map<String, Object> d : list(e, "listSalesDetail")) {
                String key = lng(d, "productId") > 0 ? "#" + lng(d, "productId") : str(d, "productName");
                Map<String, Object> g = groups.computeIfAbsent(key, k -> new LinkedHashMap<>());
                double qty = num(d, "quantity"), price = num(d, "unitSellPrice"), vat = num(d, "sellVatPercentage");
                g.put("product_name", str(d, "productName"));
                if (profit) {
                    add(g, "quantity", qty);
                    add(g, "buy_price", qty * num(d, "unitBuyPrice"));
                    add(g, "sell_price", qty * price);
                    add(g, "sell_discount", qty * num(d, "discountPerUnit"));
                } else {
                    add(g, "sell_vat_included", str(d, "isSellVatIncluded").equalsIgnoreCase("true") ? qty * price * vat / (100 + vat) : 0);
                    g.put("sell_vat_percentage", vat);
                    add(g, "total_quantity", qty);
                    add(g, "total_price", qty * price);
                    add(g, "total_discount", qty * num(d, "discountPerUnit"));
                }
            }
        }
        return new ArrayList<>(groups.values());
    }

    private List<Object> currentStock(Map<String, String> q) {
        Biz b = shop(q);
        long branch = parse(q.get("branchId"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : b.products) {
            if (!str(p, "itemType").equalsIgnoreCase("product") || lng(p, "activeStatus") != 1) continue;
            double stock = 0;
            for (Map<String, Object> e : b.stock.values()) {
                if (branch != 0 && lng(e, "branchId") != branch) continue;
                for (Map<String, Object> d : list(e, "listStockDetail")) {
                    if (same(p, d)) stock += num(d, "quantity") + num(d, "freeQuantity");
                }
            }
            for (Map<String, Object> e : b.sales.values()) {
                if (branch != 0 && lng(e, "branchId") != branch) continue;
                for (Map<String, Object> d : list(e, "listSalesDetail")) {
                    if (same(p, d)) stock -= num(d, "quantity");
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("product_name", str(p, "productName"));
            m.put("current_stock", stock);
            m.put("measure_unit", str(p, "measureUnit"));
            m.put("buy_price", num(p, "buyPrice"));
            m.put("sell_price", num(p, "sellPrice"));
            out.add(m);
        }
        return out;
    }

    private static boolean same(Map<String, Object> product, Map<String, Object> line) {
        long id = lng(line, "productId");
        return id > 0 ? id == lng(product, "fixedId") : str(line, "productName").equalsIgnoreCase(str(product, "productName"));
    }

    private List<Object> expenses(Map<String, String> q) {
        List<Object> out = new ArrayList<>();
        for (Biz b : shops.values()) {
            for (Map<String, Object> l : b.cash.values()) {
                if (!str(l, "transactionType").equals("buy") || !in(l, "voucherDate", q)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("invoice_no", lng(l, "headerId") + "-" + lng(l, "id"));
                m.put("invoice_date", str(l, "voucherDate"));
                m.put("decription", str(l, "accountHeadName") + (str(l, "note").isEmpty() ? "" : " - " + str(l, "note")));
                m.put("amount", num(l, "totalAmount"));
                out.add(m);
            }
        }
        return out;
    }

    private List<Object> cashRegister(Map<String, String> q) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : shop(q).cash.values()) {
            if (!str(l, "transactionType").equals(q.getOrDefault("transactionType", "")) || !in(l, "voucherDate", q)) continue;
            out.add(ledgerRow(lng(l, "headerId"), lng(l, "id"), str(l, "voucherDate"),
                    str(l, "note").isEmpty() ? str(l, "accountHeadName") : str(l, "note"), num(l, "totalAmount")));
        }
        return out;
    }

    /** A party's ledger as the app writes it locally: sales or purchases, payments and due-book lines. */
    private Map<String, Object> ledger(String kind, String partyId) {
        long id = parse(partyId);
        List<Object> rows = new ArrayList<>();
        double balance = 0;
        for (Biz b : shops.values()) {
            for (Map<String, Object> e : (kind.equals("customer") ? b.sales : b.stock).values()) {
                if (id == 0 || lng(e, kind + "Id") != id) continue;
                double sign = kind.equals("customer") ? 1 : -1;
                String date = str(e, kind.equals("customer") ? "date" : "invoiceDate");
                rows.add(ledgerRow(0, 0, date, kind.equals("customer") ? "sale" : "purchase", sign * num(e, "netPayAmount")));
                balance += sign * num(e, "netPayAmount");
                if (num(e, "paidAmount") != 0) {
                    rows.add(ledgerRow(0, 0, date, "paid", -sign * num(e, "paidAmount")));
                    balance -= sign * num(e, "paidAmount");
                }
            }
            for (Map<String, Object> l : b.due.values()) {
                if (!str(l, "sourceType").equals(kind) || id == 0 || lng(l, "sourceId") != id) continue;
                rows.add(ledgerRow(lng(l, "headerId"), lng(l, "id"), str(l, "voucherDate"), str(l, "note"), num(l, "amount")));
                balance += num(l, "amount");
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ledgerBalance", balance);
        m.put("ledgerList", rows);
        return envelope(true, "", m);
    }

    private static Map<String, Object> ledgerRow(long header, long detail, String date, String note, double balance) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gl_header_id", header);
        m.put("gl_detail_id", detail);
        m.put("voucher_date", date);
        m.put("note", note);
        m.put("balance", balance);
        return m;
    }

    // ---- distributors and orders ------------------------------------------------------------

    private Map<String, Object> orderList(Map<String, String> q) {
        boolean completed = q.getOrDefault("orderStatus", "").equalsIgnoreCase("Completed");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : digitalOrders) {
            String s = str(o, "status");
            boolean done = s.equalsIgnoreCase("Completed") || s.equalsIgnoreCase("Cancelled");
            if (lng(o, "branchId") != parse(q.get("branchId")) || done != completed) continue;
            Map<String, Object> m = new LinkedHashMap<>(o);
            m.remove("lines");
            out.add(m);
        }
        return envelope(true, "", out);
    }

    private Map<String, Object> orderDetails(Map<String, String> q) {
        for (Map<String, Object> o : digitalOrders) {
            if (lng(o, "id") == parse(q.get("orderId"))) {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> l : list(o, "lines")) {
                    Map<String, Object> m = new LinkedHashMap<>(l);
                    m.put("orderNumber", str(o, "orderNumber"));
                    m.put("productId", str(l, "productId"));
                    out.add(m);
                }
                return envelope(true, "", out);
            }
        }
        return envelope(false, "No such order", new ArrayList<>());
    }

    private Map<String, Object> listDistributors() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : distributors) {
            Map<String, Object> m = new LinkedHashMap<>(d);
            m.remove("products");
            out.add(m);
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("distributors", out);
        return envelope(true, "", model);
    }

    private Map<String, Object> listDistributorProducts(Map<String, String> q) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : distributors) {
            if (lng(d, "id") != parse(q.get("businessId"))) continue;
            for (Map<String, Object> p : list(d, "products")) {
                Map<String, Object> m = new LinkedHashMap<>(p);
                m.put("businessId", lng(d, "id"));
                m.put("companyId", lng(d, "company_id"));
                out.add(m);
            }
        }
        return envelope(true, "", out);
    }

    private Map<String, Object> createIndentOrder(Map<String, Object> body) {
        if (list(body, "listIndentDetails").isEmpty()) return envelope(false, "The order has no items", null);
        Map<String, Object> o = new LinkedHashMap<>(body);
        long id = nextId++;
        o.put("id", id);
        o.put("invoiceId", "IND-" + id);
        o.put("invoiceDate", str(body, "orderDate"));
        o.put("deliveryDate", "");
        o.put("sellAmount", 0.0);
        o.put("paidAmount", 0.0);
        o.put("status", "Pending");
        indentOrders.add(o);
        return envelope(true, "Order " + o.get("invoiceId") + " placed", null);
    }

    private Map<String, Object> listIndentOrder(Map<String, String> q) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : indentOrders) {
            if (!str(o, "retailerCode").equals(q.getOrDefault("retailerCode", ""))) continue;
            if (q.containsKey("businessId") && parse(q.get("businessId")) != lng(o, "businessId")) continue;
            if (q.containsKey("branchId") && parse(q.get("branchId")) != lng(o, "branchId")) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "invoiceId", "invoiceDate", "deliveryDate", "orderAmount", "sellAmount", "paidAmount", "status"}) {
                m.put(k, o.get(k));
            }
            out.add(m);
        }
        return envelope(true, "", out);
    }

    // ---- values -----------------------------------------------------------------------------

    private static void add(Map<String, Object> m, String k, double v) {
        m.put(k, num(m, k) + v);
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }

    static double num(Map<String, Object> m, String k) {
        Object v = m.get(k);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long lng(Map<String, Object> m, String k) {
        return (long) num(m, k);
    }

    private static long parse(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String k) {
        Object v = m.get(k);
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List) for (Object o : (List<Object>) v) if (o instanceof Map) out.add((Map<String, Object>) o);
        return out;
    }
}
