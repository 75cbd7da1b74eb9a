-- The bus database that DatabaseHelper ("yangonbus") opens: build/resources.sh turns this into
-- assets/databases/yangonbus, which SQLiteAssetHelper copies on first open.
-- A handful of Yangon stops and a few lines that share stops (Sule Pagoda, Shwegondaing,
-- Yangon University, Kaba Aye Pagoda); Sule Pagoda and Maha Bandoola Park are a short walk apart.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE stop (
  _id INTEGER PRIMARY KEY,
  name_en TEXT NOT NULL,
  name_mm TEXT NOT NULL,
  road_en TEXT NOT NULL,
  road_mm TEXT NOT NULL,
  township_en TEXT NOT NULL,
  township_mm TEXT NOT NULL,
  lat REAL NOT NULL,
  lng REAL NOT NULL,
  selected_date TEXT
);

CREATE TABLE route (
  _id INTEGER PRIMARY KEY,
  color TEXT NOT NULL,
  start TEXT NOT NULL,
  "end" TEXT NOT NULL,
  coordinates TEXT NOT NULL
);

CREATE TABLE route_stop (
  route_id INTEGER NOT NULL REFERENCES route(_id),
  stop_id INTEGER NOT NULL REFERENCES stop(_id),
  sequence INTEGER NOT NULL,
  PRIMARY KEY (route_id, sequence)
);

CREATE TABLE history (
  _id INTEGER PRIMARY KEY AUTOINCREMENT,
  start_id INTEGER NOT NULL,
  end_id INTEGER NOT NULL,
  search_date TEXT
);

INSERT INTO stop (_id, name_en, name_mm, road_en, road_mm, township_en, township_mm, lat, lng) VALUES
(1, 'Botahtaung Pagoda', 'ဗိုလ်တထောင်ဘုရား', 'Strand Road', 'ကမ်းနားလမ်း', 'Botahtaung', 'ဗိုလ်တထောင်', 16.7691, 96.1718),
(2, 'Sule Pagoda', 'ဆူးလေဘုရား', 'Sule Pagoda Road', 'ဆူးလေဘုရားလမ်း', 'Kyauktada', 'ကျောက်တံတား', 16.7746, 96.1588),
(3, 'Maha Bandoola Park', 'မဟာဗန္ဓုလပန်းခြံ', 'Maha Bandoola Garden Street', 'မဟာဗန္ဓုလပန်းခြံလမ်း', 'Kyauktada', 'ကျောက်တံတား', 16.7738, 96.1608),
(4, 'Bogyoke Market', 'ဗိုလ်ချုပ်အောင်ဆန်းဈေး', 'Bogyoke Aung San Road', 'ဗိုလ်ချုပ်အောင်ဆန်းလမ်း', 'Pabedan', 'ပန်းဘဲတန်း', 16.7805, 96.1545),
(5, 'Myaynigone', 'မြေနီကုန်း', 'Pyay Road', 'ပြည်လမ်း', 'Sanchaung', 'စမ်းချောင်း', 16.7993, 96.1350),
(6, 'Hledan', 'လှည်းတန်း', 'Pyay Road', 'ပြည်လမ်း', 'Kamayut', 'ကမာရွတ်', 16.8245, 96.1302),
(7, 'Yangon University', 'ရန်ကုန်တက္ကသိုလ်', 'Pyay Road', 'ပြည်လမ်း', 'Kamayut', 'ကမာရွတ်', 16.8315, 96.1345),
(8, 'Yangon Central Railway Station', 'ရန်ကုန်ဘူတာကြီး', 'Pansodan Street', 'ပန်းဆိုးတန်းလမ်း', 'Mingalar Taung Nyunt', 'မင်္ဂလာတောင်ညွန့်', 16.7818, 96.1612),
(9, 'Karaweik Palace', 'ကရဝိက်နန်းတော်', 'Kan Yeik Tha Road', 'ကန်ရိပ်သာလမ်း', 'Mingalar Taung Nyunt', 'မင်္ဂလာတောင်ညွန့်', 16.7905, 96.1635),
(10, 'Shwegondaing', 'ရွှေဂုံတိုင်', 'Shwegondaing Road', 'ရွှေဂုံတိုင်လမ်း', 'Bahan', 'ဗဟန်း', 16.8040, 96.1565),
(11, 'Kaba Aye Pagoda', 'ကမ္ဘာအေးစေတီ', 'Kaba Aye Pagoda Road', 'ကမ္ဘာအေးဘုရားလမ်း', 'Mayangon', 'မရမ်းကုန်း', 16.8546, 96.1497),
(12, 'Shwedagon Pagoda', 'ရွှေတိဂုံဘုရား', 'U Htaung Bo Road', 'ဦးထောင်ဘိုလမ်း', 'Dagon', 'ဒဂုံ', 16.7985, 96.1495),
(13, 'Inya Lake Hotel', 'အင်းလျားကန်ဟိုတယ်', 'Kaba Aye Pagoda Road', 'ကမ္ဘာအေးဘုရားလမ်း', 'Mayangon', 'မရမ်းကုန်း', 16.8422, 96.1510);

INSERT INTO route (_id, color, start, "end", coordinates) VALUES
(21, '#D32F2F', 'ဗိုလ်တထောင်ဘုရား', 'ရန်ကုန်တက္ကသိုလ်',
 '[[96.1718,16.7691],[96.1588,16.7746],[96.1545,16.7805],[96.1350,16.7993],[96.1302,16.8245],[96.1345,16.8315]]'),
(36, '#1976D2', 'ဆူးလေဘုရား', 'ကမ္ဘာအေးစေတီ',
 '[[96.1588,16.7746],[96.1612,16.7818],[96.1635,16.7905],[96.1565,16.8040],[96.1497,16.8546]]'),
(43, '#388E3C', 'မဟာဗန္ဓုလပန်းခြံ', 'ရွှေဂုံတိုင်',
 '[[96.1608,16.7738],[96.1495,16.7985],[96.1565,16.8040]]'),
(61, '#F57C00', 'ရန်ကုန်တက္ကသိုလ်', 'ကမ္ဘာအေးစေတီ',
 '[[96.1345,16.8315],[96.1510,16.8422],[96.1497,16.8546]]');

INSERT INTO route_stop (route_id, stop_id, sequence) VALUES
(21, 1, 1), (21, 2, 2), (21, 4, 3), (21, 5, 4), (21, 6, 5), (21, 7, 6),
(36, 2, 1), (36, 8, 2), (36, 9, 3), (36, 10, 4), (36, 11, 5),
(43, 3, 1), (43, 12, 2), (43, 10, 3),
(61, 7, 1), (61, 13, 2), (61, 11, 3);
