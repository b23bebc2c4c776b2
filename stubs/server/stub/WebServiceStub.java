/*
 * Stand-in for the association ("dernek") web service that the app reaches through
 * ServiceOperations, written for the tests and the start command: the real service can't be had.
 * It listens on 127.0.0.1 on a free port, keeps its state in memory (seeded by reset()) and
 * computes every answer from that state and the request. Endpoints take a POST whose JSON body is
 * the app's request object plus "token" and "dernek_id"; pictures sent as base64 are served back
 * under GET /resim/<n>.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class WebServiceStub {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final DateTimeFormatter TARIH = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] KISI = { "kisi_id", "kullanici_id", "ad", "soyad", "meslek", "telefon", "email",
			"website", "facebook", "twitter", "linkedin", "googleplus", "hakkinda", "resim" };
	private static final String[] FIRMA = { "firma_id", "kullanici_id", "ad", "faaliyet_alan", "telefon", "website",
			"email", "facebook", "twitter", "linkedin", "googleplus", "hakkinda", "resim" };

	/** A refused request: HTTP status, Turkish message and, for HTTP errors, the app's error id. */
	static class Red extends RuntimeException {
		final int status;
		final String errorId;

		Red(int status, String mesaj, String errorId) {
			super(mesaj);
			this.status = status;
			this.errorId = errorId;
		}
	}

	/** A user: a person (kisi) or a firm (firma); profil holds the kisi/firma fields as sent to the app. */
	static class Uye {
		int id;
		boolean firma;
		String parola, push;
		JsonObject profil = new JsonObject();

		String email() {
			return profil.get("email").getAsString();
		}
	}

	static class Dernek {
		int id;
		String ad, aciklama, politika, resim;
		/** user id -> "1" member, "0" application waiting; others are "-1". */
		Map<Integer, String> durum = new HashMap<>();
	}

	/** An announcement or, with etkinlik set, an event; both share one id space. */
	static class Icerik {
		int id, dernek, yazar, gorulme;
		boolean etkinlik;
		String baslik, metin, resim, tarih, adres, baslangic, bitis;
		/** user id -> "1" attending, "0" maybe, "-1" not attending. */
		Map<Integer, String> katilim = new LinkedHashMap<>();
	}

	static class Yorum {
		int id, hedef, yazar;
		boolean etkinlik;
		String icerik, tarih;
	}

	static class Mesaj {
		int id, kimden, kime;
		boolean okundu;
		String icerik, tarih;
		Set<Integer> silen = new HashSet<>();
	}

	private final HttpServer server;
	private final List<Uye> uyeler = new ArrayList<>();
	private final List<Dernek> dernekler = new ArrayList<>();
	private final List<Icerik> icerikler = new ArrayList<>();
	private final List<Yorum> yorumlar = new ArrayList<>();
	private final List<Mesaj> mesajlar = new ArrayList<>();
	private final Map<String, Integer> oturumlar = new HashMap<>();
	private final List<byte[]> resimler = new ArrayList<>();
	private int uyeNo, dernekNo, icerikNo, yorumNo, mesajNo;

	private WebServiceStub(HttpServer server) {
		this.server = server;
	}

	public static WebServiceStub start() {
		try {
			WebServiceStub stub = new WebServiceStub(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
			stub.server.createContext("/", stub::handle);
			stub.reset();
			stub.server.start();
			return stub;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The registration id last sent through push by the user with this e-mail, or null. */
	public synchronized String pushId(String email) {
		Uye u = bul(email);
		return u == null ? null : u.push;
	}

	// ---- HTTP ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		String yol = ex.getRequestURI().getPath().substring(1);
		int status = 200;
		JsonObject cevap;
		try {
			if (ex.getRequestMethod().equals("GET") && yol.startsWith("resim/")) {
				yaz(ex, 200, "image/jpeg", resimler.get(sayi(yol.substring(6))));
				return;
			}
			if (!ex.getRequestMethod().equals("POST"))
				throw new Red(405, "Yalnızca POST istekleri kabul edilir.", "1");
			JsonElement govde = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			cevap = cevapla(yol, govde.isJsonObject() ? govde.getAsJsonObject() : new JsonObject());
		} catch (RuntimeException e) {
			Red r = e instanceof Red x ? x : new Red(400, "Geçersiz istek: " + e.getMessage(), "1");
			status = r.status;
			cevap = new JsonObject();
			cevap.addProperty("error", r.getMessage());
			if (r.errorId != null)
				cevap.addProperty("errorId", r.errorId);
		}
		yaz(ex, status, "application/json; charset=utf-8", GSON.toJson(cevap).getBytes(StandardCharsets.UTF_8));
	}

	private static void yaz(HttpExchange ex, int status, String tip, byte[] govde) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tip);
		ex.sendResponseHeaders(status, govde.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(govde);
		}
	}

	private JsonObject cevapla(String yol, JsonObject r) {
		switch (yol) {
		case "giris":
			return giris(r);
		case "kayit":
			return kayit(r);
		case "parolamiunuttum":
			return parolamiUnuttum(r);
		}
		Integer id = oturumlar.get(str(r, "token"));
		if (id == null)
			throw new Red(401, "Oturumunuz kapandı, lütfen tekrar giriş yapınız.", "4");
		Uye ben = uye(id);
		int dernekId = sayi(str(r, "dernek_id"));
		return switch (yol) {
		case "dernekler" -> dernekler(ben);
		case "dernekbasvur" -> dernekBasvur(ben, r);
		case "duyurular" -> liste(ben, dernekId, false);
		case "etkinlikler" -> liste(ben, dernekId, true);
		case "duyurugor" -> gor(ben, r, false);
		case "etkinlikgor" -> gor(ben, r, true);
		case "duyuruekle" -> duyuruEkle(ben, r, dernekId);
		case "duyuruduzenle" -> duyuruDuzenle(ben, r);
		case "duyurusil" -> duyuruSil(ben, r);
		case "duyuruyorumlar" -> yorumlar(ben, r, false);
		case "etkinlikyorumlar" -> yorumlar(ben, r, true);
		case "duyuruyorumekle" -> yorumEkle(ben, r, false);
		case "etkinlikyorumekle" -> yorumEkle(ben, r, true);
		case "duyuruyorumsil" -> yorumSil(ben, r, false);
		case "etkinlikyorumsil" -> yorumSil(ben, r, true);
		case "etkinlikkatilim" -> katilim(ben, r);
		case "kullanicilar" -> kullanicilar(ben, dernekId);
		case "mesajlar" -> konusmalar(ben);
		case "mesajdetay" -> mesajDetay(ben, r);
		case "mesajgonder" -> mesajGonder(ben, r);
		case "mesajsil" -> mesajSil(ben, r);
		case "bilgilerduzenle" -> bilgilerDuzenle(ben, r);
		case "push" -> push(ben, r);
		default -> throw new Red(404, "Bilinmeyen işlem: " + yol, "1");
		};
	}

	// ---- endpoints ----

	private JsonObject giris(JsonObject r) {
		Uye u = bul(str(r, "email"));
		if (u == null || !u.parola.equals(str(r, "parola")))
			throw red("E-posta adresi veya parola hatalı.");
		return oturum(u);
	}

	private JsonObject kayit(JsonObject r) {
		String email = bos(str(r, "email")).trim(), parola = bos(str(r, "parola"));
		JsonObject kisi = obj(r, "kisi"), firma = obj(r, "firma");
		if (email.isEmpty() || parola.isEmpty())
			throw red("E-posta adresi ve parola boş olamaz.");
		if (kisi == null && firma == null)
			throw red("Kişi veya firma bilgileri eksik.");
		if (bul(email) != null)
			throw red("Bu e-posta adresi zaten kullanılıyor.");
		Uye u = yeniUye(firma != null, email, parola);
		guncelle(u, firma != null ? firma : kisi);
		u.profil.addProperty("email", email);
		return oturum(u);
	}

	private JsonObject parolamiUnuttum(JsonObject r) {
		Uye u = bul(str(r, "email"));
		if (u == null)
			throw red("Bu bilgilerle kayıtlı bir kullanıcı bulunamadı.");
		return mesaj("Parola hatırlatma e-postanız " + u.email() + " adresine gönderildi.");
	}

	private JsonObject dernekler(Uye ben) {
		JsonArray a = new JsonArray();
		for (Dernek d : dernekler) {
			JsonObject o = new JsonObject();
			o.addProperty("dernek_id", String.valueOf(d.id));
			o.addProperty("ad", d.ad);
			o.addProperty("aciklama", d.aciklama);
			o.addProperty("resim", d.resim);
			o.addProperty("active", "1");
			o.addProperty("register_policy", d.politika);
			o.addProperty("status", d.durum.getOrDefault(ben.id, "-1"));
			o.addProperty("uye_sayisi", String.valueOf(uyeleri(d).size()));
			a.add(o);
		}
		return tek("dernekler", a);
	}

	private JsonObject dernekBasvur(Uye ben, JsonObject r) {
		int id = sayi(str(r, "basvuru_dernek_id"));
		Dernek d = dernekler.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> red("Dernek bulunamadı."));
		String durum = d.durum.get(ben.id);
		if (durum != null)
			throw red(durum.equals("1") ? "Bu derneğin zaten üyesisiniz." : "Bu derneğe başvurunuz zaten onay bekliyor.");
		if (d.politika.equals("0"))
			throw red("Bu dernek yeni üye kabul etmemektedir.");
		d.durum.put(ben.id, "0");
		return mesaj(d.ad + " için başvurunuz iletildi, yönetici onayı bekleniyor.");
	}

	/** duyurular or etkinlikler of the association, newest first, with the unread message count. */
	private JsonObject liste(Uye ben, int dernekId, boolean etkinlik) {
		Dernek d = uyesi(ben, dernekId);
		JsonArray a = new JsonArray();
		icerikler.stream().filter(i -> i.dernek == d.id && i.etkinlik == etkinlik)
				.sorted(Comparator.comparingInt((Icerik i) -> i.id).reversed())
				.forEach(i -> a.add(etkinlik ? etkinlikJson(i) : duyuruJson(i)));
		JsonObject o = tek(etkinlik ? "etkinlikler" : "duyurular", a);
		o.addProperty("mesaj_sayisi", String.valueOf(gorunen(ben).stream().filter(m -> m.kime == ben.id && !m.okundu).count()));
		return o;
	}

	private JsonObject gor(Uye ben, JsonObject r, boolean etkinlik) {
		Icerik i = icerik(ben, r, etkinlik);
		i.gorulme++;
		return mesaj(i.baslik + " " + i.gorulme + " kez görüldü.");
	}

	private JsonObject duyuruEkle(Uye ben, JsonObject r, int dernekId) {
		JsonObject d = dolu(obj(r, "duyuru"));
		yeniDuyuru(uyesi(ben, dernekId), ben, simdi(), str(d, "baslik").trim(), str(d, "icerik").trim(), resim(str(d, "resim")), 0);
		return mesaj("Duyurunuz yayınlandı.");
	}

	private JsonObject duyuruDuzenle(Uye ben, JsonObject r) {
		JsonObject d = dolu(obj(r, "duyuru"));
		Icerik i = yazarin(ben, icerik(ben, d, false), "düzenleyebilir");
		i.baslik = str(d, "baslik").trim();
		i.metin = str(d, "icerik").trim();
		String resim = resim(str(d, "resim"));
		if (!resim.isEmpty())
			i.resim = resim;
		return mesaj("Duyurunuz güncellendi.");
	}

	private JsonObject duyuruSil(Uye ben, JsonObject r) {
		Icerik i = yazarin(ben, icerik(ben, r, false), "silebilir");
		icerikler.remove(i);
		yorumlar.removeIf(y -> y.hedef == i.id);
		return mesaj("Duyurunuz silindi.");
	}

	private JsonObject yorumlar(Uye ben, JsonObject r, boolean etkinlik) {
		Icerik i = icerik(ben, r, etkinlik);
		JsonArray a = new JsonArray();
		for (Yorum y : yorumlar)
			if (y.hedef == i.id) {
				JsonObject o = kullanici(uye(y.yazar));
				o.addProperty("yorum_id", y.id);
				o.addProperty("icerik", y.icerik);
				o.addProperty("tarih", y.tarih);
				a.add(o);
			}
		return tek("yorumlar", a);
	}

	private JsonObject yorumEkle(Uye ben, JsonObject r, boolean etkinlik) {
		Icerik i = icerik(ben, r, etkinlik);
		String icerik = bos(str(r, "icerik")).trim();
		if (icerik.isEmpty())
			throw red("Yorum boş olamaz.");
		yeniYorum(i, ben, simdi(), icerik);
		return mesaj("Yorumunuz eklendi.");
	}

	private JsonObject yorumSil(Uye ben, JsonObject r, boolean etkinlik) {
		int id = sayi(str(r, "yorum_id"));
		Yorum y = yorumlar.stream().filter(x -> x.id == id && x.etkinlik == etkinlik).findFirst()
				.orElseThrow(() -> red("Yorum bulunamadı."));
		if (y.yazar != ben.id)
			throw red("Bu yorumu yalnızca yazarı silebilir.");
		yorumlar.remove(y);
		return mesaj("Yorumunuz silindi.");
	}

	private JsonObject katilim(Uye ben, JsonObject r) {
		Icerik i = icerik(ben, r, true);
		String durum = bos(str(r, "durum"));
		String cevap = switch (durum) {
		case "1" -> "katılacağınız";
		case "0" -> "belki katılacağınız";
		case "-1" -> "katılmayacağınız";
		default -> throw red("Geçersiz katılım durumu.");
		};
		i.katilim.put(ben.id, durum);
		return mesaj(i.baslik + " etkinliğine " + cevap + " kaydedildi.");
	}

	private JsonObject kullanicilar(Uye ben, int dernekId) {
		JsonArray a = new JsonArray();
		uyeleri(uyesi(ben, dernekId)).forEach(u -> a.add(kullanici(u)));
		return tek("kullanicilar", a);
	}

	/** One row per conversation: the other user and the last message, newest conversation first. */
	private JsonObject konusmalar(Uye ben) {
		Map<Integer, Mesaj> son = new HashMap<>();
		for (Mesaj m : gorunen(ben))
			son.put(karsi(m, ben), m);
		JsonArray a = new JsonArray();
		son.values().stream().sorted(Comparator.comparingInt((Mesaj m) -> m.id).reversed())
				.forEach(m -> a.add(mesajJson(m, ben)));
		return tek("mesajlar", a);
	}

	private JsonObject mesajDetay(Uye ben, JsonObject r) {
		int karsi = uye(sayi(str(r, "karsi_taraf_id"))).id;
		JsonArray a = new JsonArray();
		for (Mesaj m : gorunen(ben))
			if (karsi(m, ben) == karsi) {
				if (m.kime == ben.id)
					m.okundu = true;
				a.add(mesajJson(m, ben));
			}
		return tek("mesajlar", a);
	}

	private JsonObject mesajGonder(Uye ben, JsonObject r) {
		Uye karsi = uye(sayi(str(r, "karsi_taraf_id")));
		String icerik = bos(str(r, "icerik")).trim();
		if (karsi == ben)
			throw red("Kendinize mesaj gönderemezsiniz.");
		if (icerik.isEmpty())
			throw red("Mesaj boş olamaz.");
		yeniMesaj(ben, karsi, simdi(), icerik, false);
		return mesaj("Mesajınız gönderildi.");
	}

	private JsonObject mesajSil(Uye ben, JsonObject r) {
		int karsi = sayi(str(r, "kullanici_id"));
		List<Mesaj> silinecek = gorunen(ben).stream().filter(m -> karsi(m, ben) == karsi).collect(Collectors.toList());
		if (silinecek.isEmpty())
			throw red("Silinecek mesajlaşma bulunamadı.");
		silinecek.forEach(m -> m.silen.add(ben.id));
		return mesaj("Mesajlaşma silindi.");
	}

	private JsonObject bilgilerDuzenle(Uye ben, JsonObject r) {
		JsonObject gelen = obj(r, ben.firma ? "firma" : "kisi");
		if (gelen == null)
			throw red(ben.firma ? "Firma bilgileri eksik." : "Kişi bilgileri eksik.");
		Uye sahibi = bul(str(gelen, "email"));
		if (sahibi != null && sahibi != ben)
			throw red("Bu e-posta adresi zaten kullanılıyor.");
		guncelle(ben, gelen);
		return kullanici(ben);
	}

	private JsonObject push(Uye ben, JsonObject r) {
		String id = bos(str(r, "registration_id")).trim();
		if (id.isEmpty())
			throw red("Bildirim kaydı boş olamaz.");
		ben.push = id;
		return mesaj("Bildirim kaydınız alındı.");
	}

	// ---- JSON of the state ----

	/** {"kisi": {...}} or {"firma": {...}}, the shape of BaseKullanici. */
	private static JsonObject kullanici(Uye u) {
		JsonObject o = new JsonObject();
		o.add(u.firma ? "firma" : "kisi", u.profil.deepCopy());
		return o;
	}

	private JsonObject duyuruJson(Icerik i) {
		JsonObject o = kullanici(uye(i.yazar));
		o.addProperty("duyuru_id", i.id);
		ortak(o, i);
		o.addProperty("tarih", i.tarih);
		o.addProperty("gorulme", String.valueOf(i.gorulme));
		return o;
	}

	private JsonObject etkinlikJson(Icerik i) {
		JsonObject o = kullanici(uye(i.yazar));
		o.addProperty("etkinlik_id", String.valueOf(i.id));
		ortak(o, i);
		o.addProperty("adres", i.adres);
		o.addProperty("baslangic", i.baslangic);
		o.addProperty("bitis", i.bitis);
		for (String durum : new String[] { "1", "0" }) {
			JsonArray a = new JsonArray();
			i.katilim.forEach((id, d) -> {
				if (d.equals(durum))
					a.add(kullanici(uye(id)));
			});
			o.add(durum.equals("1") ? "kesin" : "belki", a);
		}
		return o;
	}

	private void ortak(JsonObject o, Icerik i) {
		o.addProperty("baslik", i.baslik);
		o.addProperty("icerik", i.metin);
		o.addProperty("resim", i.resim);
		o.addProperty("yorum", String.valueOf(yorumlar.stream().filter(y -> y.hedef == i.id).count()));
	}

	/** The other user of the conversation, then the message; tip is seen from ben. */
	private JsonObject mesajJson(Mesaj m, Uye ben) {
		JsonObject o = kullanici(uye(karsi(m, ben)));
		o.addProperty("mesaj_id", String.valueOf(m.id));
		o.addProperty("icerik", m.icerik);
		o.addProperty("tarih", m.tarih);
		o.addProperty("tip", m.kimden == ben.id ? "giden" : "gelen");
		o.addProperty("okundu", m.okundu ? "1" : "0");
		return o;
	}

	// ---- lookups and helpers ----

	private JsonObject oturum(Uye u) {
		String token = UUID.randomUUID().toString();
		oturumlar.put(token, u.id);
		JsonObject o = kullanici(u);
		o.addProperty("token", token);
		return o;
	}

	private Uye bul(String email) {
		String e = bos(email).trim();
		return uyeler.stream().filter(u -> u.email().equalsIgnoreCase(e)).findFirst().orElse(null);
	}

	private Uye uye(int id) {
		return uyeler.stream().filter(u -> u.id == id).findFirst().orElseThrow(() -> red("Kullanıcı bulunamadı."));
	}

	private List<Uye> uyeleri(Dernek d) {
		return uyeler.stream().filter(u -> "1".equals(d.durum.get(u.id))).collect(Collectors.toList());
	}

	private Dernek uyesi(Uye ben, int dernekId) {
		return dernekler.stream().filter(d -> d.id == dernekId && "1".equals(d.durum.get(ben.id))).findFirst()
				.orElseThrow(() -> red("Bu derneğin üyesi değilsiniz."));
	}

	/** The announcement (duyuru_id) or event (etkinlik_id) named in r, in an association of ben. */
	private Icerik icerik(Uye ben, JsonObject r, boolean etkinlik) {
		int id = sayi(str(r, etkinlik ? "etkinlik_id" : "duyuru_id"));
		Icerik i = icerikler.stream().filter(x -> x.id == id && x.etkinlik == etkinlik).findFirst()
				.orElseThrow(() -> red(etkinlik ? "Etkinlik bulunamadı." : "Duyuru bulunamadı."));
		uyesi(ben, i.dernek);
		return i;
	}

	private static Icerik yazarin(Uye ben, Icerik i, String islem) {
		if (i.yazar != ben.id)
			throw red("Bu duyuruyu yalnızca yazarı " + islem + ".");
		return i;
	}

	private static JsonObject dolu(JsonObject duyuru) {
		if (duyuru == null || bos(str(duyuru, "baslik")).isBlank() || bos(str(duyuru, "icerik")).isBlank())
			throw red("Başlık ve içerik boş olamaz.");
		return duyuru;
	}

	private List<Mesaj> gorunen(Uye ben) {
		return mesajlar.stream().filter(m -> (m.kimden == ben.id || m.kime == ben.id) && !m.silen.contains(ben.id))
				.collect(Collectors.toList());
	}

	private static int karsi(Mesaj m, Uye ben) {
		return m.kimden == ben.id ? m.kime : m.kimden;
	}

	/** Copies the sent kisi/firma fields, ids aside; an empty e-mail or picture keeps the old one. */
	private void guncelle(Uye u, JsonObject gelen) {
		for (String alan : u.firma ? FIRMA : KISI) {
			String v = str(gelen, alan);
			if (v == null || alan.endsWith("_id") || (alan.equals("email") || alan.equals("resim")) && v.isBlank())
				continue;
			u.profil.addProperty(alan, alan.equals("resim") ? resim(v) : v.trim());
		}
	}

	/** Stores a base64 picture and gives its URL on this stub; "" stays "". */
	private String resim(String base64) {
		if (bos(base64).isBlank())
			return "";
		try {
			return sakla(Base64.getMimeDecoder().decode(base64));
		} catch (IllegalArgumentException e) {
			throw red("Resim hatalı, lütfen yüklemek istediğiniz resmi değiştiriniz.");
		}
	}

	private String sakla(byte[] resim) {
		resimler.add(resim);
		return url() + "resim/" + (resimler.size() - 1);
	}

	/** A small one-colour JPEG for the seeded pictures. */
	private String resimUret(int renk) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int p = 0; p < 64 * 64; p++)
			img.setRGB(p % 64, p / 64, renk);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return sakla(out.toByteArray());
	}

	private static String str(JsonObject o, String alan) {
		JsonElement e = o.get(alan);
		return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
	}

	private static JsonObject obj(JsonObject o, String alan) {
		JsonElement e = o.get(alan);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	private static int sayi(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String bos(String s) {
		return s == null ? "" : s;
	}

	private static String simdi() {
		return LocalDateTime.now().format(TARIH);
	}

	private static Red red(String mesaj) {
		return new Red(200, mesaj, null);
	}

	private static JsonObject mesaj(String mesaj) {
		JsonObject o = new JsonObject();
		o.addProperty("message", mesaj);
		return o;
	}

	private static JsonObject tek(String alan, JsonArray a) {
		JsonObject o = new JsonObject();
		o.add(alan, a);
		return o;
	}

	// ---- state and seed ----

	private Uye yeniUye(boolean firma, String email, String parola, String... alanlar) {
		Uye u = new Uye();
		u.id = ++uyeNo;
		u.firma = firma;
		u.parola = parola;
		for (String alan : firma ? FIRMA : KISI)
			u.profil.addProperty(alan, alan.endsWith("_id") ? String.valueOf(u.id) : "");
		u.profil.addProperty("email", email);
		for (int i = 0; i < alanlar.length; i += 2)
			u.profil.addProperty(alanlar[i], alanlar[i + 1]);
		uyeler.add(u);
		return u;
	}

	private Dernek yeniDernek(String ad, String aciklama, String politika, String resim) {
		Dernek d = new Dernek();
		d.id = ++dernekNo;
		d.ad = ad;
		d.aciklama = aciklama;
		d.politika = politika;
		d.resim = resim;
		dernekler.add(d);
		return d;
	}

	private Icerik yeniDuyuru(Dernek d, Uye yazar, String tarih, String baslik, String metin, String resim, int gorulme) {
		Icerik i = new Icerik();
		i.id = ++icerikNo;
		i.dernek = d.id;
		i.yazar = yazar.id;
		i.tarih = tarih;
		i.baslik = baslik;
		i.metin = metin;
		i.resim = resim;
		i.gorulme = gorulme;
		icerikler.add(i);
		return i;
	}

	private Icerik yeniEtkinlik(Dernek d, Uye yazar, String baslik, String metin, String adres, String baslangic, String bitis, String resim) {
		Icerik i = yeniDuyuru(d, yazar, baslangic, baslik, metin, resim, 0);
		i.etkinlik = true;
		i.adres = adres;
		i.baslangic = baslangic;
		i.bitis = bitis;
		return i;
	}

	private void yeniYorum(Icerik i, Uye yazar, String tarih, String icerik) {
		Yorum y = new Yorum();
		y.id = ++yorumNo;
		y.hedef = i.id;
		y.etkinlik = i.etkinlik;
		y.yazar = yazar.id;
		y.tarih = tarih;
		y.icerik = icerik;
		yorumlar.add(y);
	}

	private void yeniMesaj(Uye kimden, Uye kime, String tarih, String icerik, boolean okundu) {
		Mesaj m = new Mesaj();
		m.id = ++mesajNo;
		m.kimden = kimden.id;
		m.kime = kime.id;
		m.tarih = tarih;
		m.icerik = icerik;
		m.okundu = okundu;
		mesajlar.add(m);
	}

	/** Back to the initial seed: every login (password 123456) and session starts over. */
	public synchronized void reset() {
		uyeler.clear();
		dernekler.clear();
		icerikler.clear();
		yorumlar.clear();
		mesajlar.clear();
		oturumlar.clear();
		resimler.clear();
		uyeNo = dernekNo = icerikNo = yorumNo = mesajNo = 0;

		Uye ayse = yeniUye(false, "ayse@ornek.com", "123456", "ad", "Ayşe", "soyad", "Yılmaz", "meslek", "Mimar",
				"telefon", "05321112233", "website", "ayseyilmaz.com", "twitter", "ayseyilmaz",
				"hakkinda", "Restorasyon projeleriyle ilgileniyorum.", "resim", resimUret(0x3F51B5));
		Uye mehmet = yeniUye(false, "mehmet@ornek.com", "123456", "ad", "Mehmet", "soyad", "Demir",
				"meslek", "İnşaat Mühendisi", "telefon", "05334445566", "linkedin", "mehmetdemir");
		Uye firma = yeniUye(true, "info@yapimas.com", "123456", "ad", "Yapımaş İnşaat", "faaliyet_alan", "İnşaat",
				"telefon", "02125556677", "website", "yapimas.com", "hakkinda", "1998'den beri konut projeleri.",
				"resim", resimUret(0xE65100));
		Uye zeynep = yeniUye(false, "zeynep@ornek.com", "123456", "ad", "Zeynep", "soyad", "Kaya",
				"meslek", "Avukat", "telefon", "05347778899");

		Dernek mimarlar = yeniDernek("İstanbul Mimarlar Derneği", "Mimarları bir araya getiren meslek derneği.", "1", resimUret(0x2E7D32));
		Dernek muhendisler = yeniDernek("Ankara Mühendisler Derneği", "Mühendisler arasında dayanışma.", "1", "");
		Dernek girisimciler = yeniDernek("İzmir Girişimciler Derneği", "Yeni girişimlere destek.", "2", "");
		Dernek esnaf = yeniDernek("Bursa Esnaf Derneği", "Yeni üye kabul etmiyor.", "0", "");
		yeniDernek("Antalya Turizm Derneği", "Turizm sektörü çalışanları.", "1", "");
		for (Uye u : List.of(ayse, mehmet, firma, zeynep))
			mimarlar.durum.put(u.id, "1");
		muhendisler.durum.put(mehmet.id, "1");
		muhendisler.durum.put(ayse.id, "0");
		girisimciler.durum.put(firma.id, "1");
		esnaf.durum.put(zeynep.id, "1");

		Icerik genelKurul = yeniDuyuru(mimarlar, mehmet, "2024-03-01 10:00:00", "Genel Kurul Toplantısı",
				"Olağan genel kurulumuz 15 Mart'ta dernek merkezinde yapılacaktır.", resimUret(0x795548), 12);
		Icerik yarisma = yeniDuyuru(mimarlar, ayse, "2024-03-05 14:30:00", "Mimari Fotoğraf Yarışması",
				"Yarışmaya son katılım tarihi 30 Nisan'dır.", "", 5);
		yeniDuyuru(mimarlar, firma, "2024-03-08 09:15:00", "Yeni Konut Projemiz",
				"Üyelerimize özel indirimli tanıtım günü düzenliyoruz.", "", 3);
		yeniYorum(genelKurul, ayse, "2024-03-01 11:00:00", "Katılacağım.");
		yeniYorum(genelKurul, zeynep, "2024-03-01 12:20:00", "Toplantı saat kaçta?");
		yeniYorum(yarisma, mehmet, "2024-03-05 16:00:00", "Harika bir fikir.");

		Icerik piknik = yeniEtkinlik(mimarlar, mehmet, "Bahar Pikniği", "Ailelerimizle birlikte piknik.", "Belgrad Ormanı, İstanbul",
				"2024-04-20 10:00:00", "2024-04-20 17:00:00", resimUret(0x00897B));
		Icerik seminer = yeniEtkinlik(mimarlar, ayse, "Restorasyon Semineri", "Tarihi yapılarda restorasyon teknikleri.",
				"Dernek Merkezi, Beyoğlu", "2024-05-10 14:00:00", "2024-05-10 16:00:00", "");
		piknik.katilim.put(mehmet.id, "1");
		piknik.katilim.put(firma.id, "1");
		piknik.katilim.put(zeynep.id, "0");
		seminer.katilim.put(ayse.id, "1");
		seminer.katilim.put(mehmet.id, "0");
		yeniYorum(piknik, zeynep, "2024-04-01 09:00:00", "Ben de geliyorum.");

		yeniMesaj(mehmet, ayse, "2024-03-02 09:00:00", "Merhaba Ayşe, genel kurula gelecek misin?", true);
		yeniMesaj(ayse, mehmet, "2024-03-02 09:30:00", "Evet, geleceğim.", true);
		yeniMesaj(mehmet, ayse, "2024-03-02 10:00:00", "Süper, orada görüşürüz.", false);
		yeniMesaj(firma, ayse, "2024-03-09 11:00:00", "Projemiz hakkında görüşebilir miyiz?", false);
		yeniMesaj(ayse, zeynep, "2024-03-10 15:00:00", "Zeynep Hanım merhaba, bir sorum olacaktı.", false);
	}
}
